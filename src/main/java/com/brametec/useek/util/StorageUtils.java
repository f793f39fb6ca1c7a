/*
 * Builds paths under external storage and reports free space. Each path helper appends to
 * getExternalStorageRoot, which already ends in a separator. IMAGE_DIR is fixed at class load, and
 * exists and createDir resolve names against it.
 */
package com.brametec.useek.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class StorageUtils {
	
	private static String appDirName="Useek";
	private static String audioDirName="audio";
    /**
     * Only static helpers; the constructor throws, even when it is called reflectively.
     */
    private StorageUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    
    
    public static String getAudioDir()
    {
    	// No trailing separator here, unlike getCameraDir, so callers add one before a file name.
    	return getExternalStorageRoot()+appDirName+File.separator+audioDirName;
    }
    
    public static String getCameraDir()
    {
    	return getExternalStorageRoot()+"DCIM"+File.separator+"Camera"+File.separator;
    }

    public static boolean isSdCardMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStorageRoot(){
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
    
    @SuppressWarnings("deprecation")
	public static long getAvailableSpace() {
        long avalidFreeSpace = 0;
        if (isSdCardMounted()) {
            StatFs sf = new StatFs(getExternalStorageRoot());
            // Four blocks are held back, and subtracting 4L makes the product long so it cannot
            // overflow int; the result is 0 when storage is not mounted.
            avalidFreeSpace = (sf.getAvailableBlocks() - 4L) * sf.getBlockSize();
        }
        return avalidFreeSpace;
    }
    
    @SuppressWarnings("deprecation")
	public static long getAvailableSpaceAt(String path) {
        // Paths under the external root are measured there; any other path is measured on the data
        // partition.
        String basePath = path.startsWith(getExternalStorageRoot()) ? getExternalStorageRoot() : Environment.getDataDirectory().getAbsolutePath();
        StatFs stat = new StatFs(basePath);
        // The int subtraction happens first, and the multiply that follows runs in long.
        long blockSize = (long) (stat.getAvailableBlocks()-4);
        return blockSize * stat.getBlockSize();
    }
    
    public static String getRootDir() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    /** Where taken and cropped photos are written (the crop outputs name /sdcard/fuk/). */
    public static final String IMAGE_DIR = getExternalStorageRoot() + "fuk" + File.separator;

    /** Whether the directory of that name exists in IMAGE_DIR ("" for IMAGE_DIR itself). */
    public static boolean exists(String name) {
        return new File(IMAGE_DIR + name).exists();
    }

    public static void createDir(String name) throws IOException {
        File dir = new File(IMAGE_DIR + name);
        // mkdirs returns false when the directory already exists, so isDirectory tells that case
        // apart from a real failure.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
    }

    /** Deletes the directory and the files in it. */
    public static void delete(String path) {
        // Only direct children are removed; listFiles gives null when path is not a directory, and
        // a non-empty subdirectory stays, so the final delete also fails.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        new File(path).delete();
    }
}
