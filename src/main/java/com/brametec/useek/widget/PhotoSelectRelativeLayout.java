/*
 * Manages a grid of picked photos followed by a camera tile and a voice tile, holding at most
 * maxCount photos. Photos arrive in two ways: addPreviewItem adds photos that are already
 * uploaded, and the camera path runs openCamera, then onCameraResult, addCompressedPhoto and
 * uploadItem, which decodes the shot, writes a compressed JPEG with its own tile and posts that
 * file to the server. Each GridItem keeps its own prebuilt tile view, which the adapter hands back
 * unchanged, while the adapter inflates the camera and voice tiles itself. The Context must be an
 * Activity, and setMaxCount must run after inflation to attach the adapter.
 */
package com.brametec.useek.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.util.AudioPlayer;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.jni.CompressJNI;
import com.brametec.useek.photo.activity.AlbumActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class PhotoSelectRelativeLayout extends RelativeLayout {

    /**
     * Request codes for startActivityForResult; openCamera and openAlbum add requestOffset to them
     * before use.
     */
    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_ALBUM = 1;  //相册
    /**
     * Amount added to requestOffset by each setMaxCount(true) call.
     */
    public static final int MAX_COUNT_STEP = 50;

    private GridView gridView;
    private PhotoGridAdapter adapter;
    /**
     * While null, the last tile offers voice recording; once set, that tile shows a play icon with
     * a play button.
     */
    public UKAudioInfo voiceInfo;
    /**
     * Both add methods append to items and paths, and clearItems empties both; the adapter sizes
     * and fills the grid from items.
     */
    public ArrayList<GridItem> items = new ArrayList<GridItem>();
    public ArrayList<String> paths = new ArrayList<String>();

    /**
     * Camera output file set by openCamera and decoded by onCameraResult, so a camera result only
     * makes sense after openCamera ran.
     */
    private Uri photoUri;

    Context context;

    private AnimationDrawable voiceAnimation = null;
    AudioPlayer audioPlayer;

    /**
     * Photo limit; when items reaches it, the adapter drops the camera tile.
     */
    int maxCount;
    int requestOffset = 0;
    Handler handler = new PhotoHandler(this);

    public PhotoSelectRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public PhotoSelectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PhotoSelectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridView = (GridView) findViewById(R.id.selectphoto_gridview);
        // A transparent selector, so tapped tiles get no highlight.
        gridView.setSelector(new ColorDrawable(0));

        audioPlayer = new AudioPlayer(context);
    }

    /**
     * Adds a photo that needs no upload: STATE_DONE makes uploadItem skip it. Its tile is inflated
     * here and filled by ImageLoaderHelper from picPath, and an empty path leaves the image blank.
     * The adapter is not rebuilt here; any exception is printed and the item may not be added.
     */
    public void addPreviewItem(String picPath, Map<String, String> extras) {
        try {
            // Each added photo uses up one of the remaining slots counted in ApiUrls.maxImgLength.
            ApiUrls.maxImgLength--;
            GridItem item = new GridItem();
            item.path = picPath;
            item.state = GridItem.STATE_DONE;
            item.extras = extras;
            item.itemView = LayoutInflater.from(context).inflate(R.layout.uk_publishphone_griditem, null);
            ImageView imageView = (ImageView)item.itemView.findViewById(R.id.item_grida_image);
            ProgressBar progressBar = (ProgressBar)item.itemView.findViewById(R.id.progressbar);
            TextView tvProgress= (TextView)item.itemView.findViewById(R.id.tv_progress);
            Button itemBt = (Button) item.itemView.findViewById(R.id.item_grida_bt);
            Button btnReUpload = (Button) item.itemView.findViewById(R.id.btn_reupload);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(picPath)) {
                ImageLoaderHelper.display(picPath, imageView);
            }
            itemBt.setOnClickListener(new DeleteItemListener(this, item, picPath));
            btnReUpload.setOnClickListener(new ReuploadListener(this));

            items.add(item);
            paths.add(picPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With step true, request codes shift by 50 on every call and the shifts add up: after one
     * call camera is 50 and album 51, after two 100 and 101. Ends by rebuilding the adapter.
     */
    public void setMaxCount(boolean step, int maxCount) {
        if (step) {
            requestOffset += MAX_COUNT_STEP;
        }
        this.maxCount = maxCount;
        bindAdapter();
    }

    /**
     * A new adapter each time makes the grid re-read items.size() and maxCount; needs gridView
     * from onFinishInflate.
     */
    final void bindAdapter() {
        adapter = new PhotoGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * 相册
     */
    final void openAlbum() {
        // Remaining slots for the album screen, e.g. maxCount 9 with 4 items gives 5.
        ApiUrls.maxImgLength = maxCount - items.size();
        Intent albumIntent = new Intent(context, AlbumActivity.class);
        ((Activity)context).startActivityForResult(albumIntent, TYPE_ALBUM + requestOffset);
        ((Activity)context).overridePendingTransition(R.anim.activity_translate_in,
                R.anim.activity_translate_out);
    }

    /**
     * The resource must yield an AnimationDrawable for this cast; it is kept in voiceAnimation so
     * stopVoicePlaying can stop it.
     */
    private void showVoicePlaying(ImageView voiceBtn) {
        voiceBtn.setImageResource(R.drawable.uk_voice_publish);
        voiceAnimation = (AnimationDrawable) voiceBtn.getDrawable();
        voiceAnimation.start();
    }

    /**
     * Does nothing until showVoicePlaying has run once; after that it stops the animation and
     * restores the static play icon.
     */
    final void stopVoicePlaying(ImageView voiceBtn) {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceBtn.setImageResource(R.drawable.post_task_soundplay);
        }
    }

    /**
     * 照相
     */
    final void openCamera() {
        // The shot goes to tempImage/<current millis>.png on external storage, so each shot gets
        // its own name. When storage is not mounted, tempFile stays null and no camera is started;
        // errors are only printed.
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String state = Environment.getExternalStorageState();
            String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            File tempFile = null;
            if (Environment.MEDIA_MOUNTED.equals(state))
            {
                File dir = new File(path);
                if (!dir.exists())
                {  //tempImage是在这里新建的
                    dir.mkdirs();
                }
                tempFile = new File(path + System.currentTimeMillis() + ".png");
            }
            if (tempFile != null) {
                photoUri = Uri.fromFile(tempFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                ((Activity)context).startActivityForResult(cameraIntent, TYPE_CAMERA + requestOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Context must be a UKBaseActivity for the loading indicator; PhotoLoadTask then runs on a
     * new background thread.
     */
    public void startUploadAll() {
        ((UKBaseActivity)context).showLoading();
        new Thread(new PhotoLoadTask(this)).start();
    }

    int photoCounter = 0;
    void addCompressedPhoto(Bitmap bitmap, String path) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            // The counter follows the "yyyyMMddhhmmss" stamp, so two photos taken in the same
            // second get the stamp plus 0 and the stamp plus 1.
            String filaName = dateFormat.format(new Date()) + photoCounter ++;

            // The image directory must exist before the compressor writes into it.
            if (!StorageUtils.exists("")) {
                StorageUtils.createDir("");
            }
            String target = StorageUtils.IMAGE_DIR + filaName + ".jpg";

            // The compressed JPEG at target is what uploadItem later sends, and its path is
            // recorded in paths before the tile is built.
            CompressJNI.compress(bitmap, target, true);
            paths.add(target);

            // The tile shows this 200x200 thumbnail, while
            // width and height keep the full bitmap size.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
            ApiUrls.maxImgLength--;
            GridItem item = new GridItem();
            item.thumbnail = thumb;
            item.path = target;
            item.width = bitmap.getWidth();
            item.height = bitmap.getHeight();

            // STATE_IDLE lets uploadItem post this photo.
            item.state = GridItem.STATE_IDLE;
            item.itemView = LayoutInflater.from(context).inflate(R.layout.uk_publishphone_griditem, null);
            ImageView imageView = (ImageView)item.itemView.findViewById(R.id.item_grida_image);
            ProgressBar progressBar = (ProgressBar)item.itemView.findViewById(R.id.progressbar);
            TextView tvProgress = (TextView)item.itemView.findViewById(R.id.tv_progress);
            Button itemBt = (Button) item.itemView.findViewById(R.id.item_grida_bt);
            Button btnReUpload = (Button) item.itemView.findViewById(R.id.btn_reupload);

            imageView.setImageBitmap(item.thumbnail);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Delete and re-upload actions are bound to this exact item and file.
            itemBt.setOnClickListener(new CompressedItemDeleteListener(this, item, target));
            btnReUpload.setOnClickListener(new CompressedItemReuploadListener(this, item));

            items.add(item);
            if (bitmap != null && !bitmap.isRecycled()) {
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored when the grid is full or the camera returned no photo. RGB_565 stores 2 bytes per
     * pixel instead of 4, so a 4000×3000 shot needs about 24 MB rather than 48 MB.
     */
    public void onCameraResult(int resultCode) {
        if (items.size() < maxCount && resultCode == Activity.RESULT_OK) {
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                FileInputStream in = new FileInputStream(photoUri.getPath());
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, opt);
                } finally {
                    // The stream is closed even when decoding throws.
                    in.close();
                }
                // addCompressedPhoto catches its own errors, so the only sign of success is that
                // items grew; only then is the new last item uploaded.
                int count = items.size();
                addCompressedPhoto(bitmap, null);
                if (items.size() > count) {
                    uploadItem(items.get(items.size() - 1));
                }
                // Rebinding makes the grid count the new tile and removes the camera tile once the
                // limit is reached.
                bindAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once for items that are done or in flight, so a repeated tap posts nothing twice;
     * idle and failed items are sent. The item's list index is captured before the request and
     * given to the response handler. The tile switches to its progress overlay at "0%" with the
     * re-upload button hidden.
     */
    void uploadItem(final GridItem item) {
        if (item.state == GridItem.STATE_DONE || item.state == GridItem.STATE_UPLOADING) return;

        final int index = items.indexOf(item);
        item.state = GridItem.STATE_UPLOADING;
        Log.d("@@@", Thread.currentThread().getStackTrace()[2].getLineNumber() + "  UP " + index);

        final ProgressBar progressBar = (ProgressBar) item.itemView.findViewById(R.id.progressbar);
        final TextView tvProgress= (TextView)item.itemView.findViewById(R.id.tv_progress);
        final Button btnReUpload = (Button) item.itemView.findViewById(R.id.btn_reupload);
        final View progressView = item.itemView.findViewById(R.id.view_progress);
        progressBar.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_add_down);
        animation.setDuration(200);
        animation.setAnimationListener(new UploadAnimationListener(this, progressView));
        progressView.startAnimation(animation);
        progressBar.setProgress(100);
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText("0%");
        btnReUpload.setVisibility(View.GONE);

        // 检查文件是否存在
        try {
            File file = new File(item.path);
            // A missing or empty file fails the item without any request.
            if(file.exists() && file.length() > 0) {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams geturlParamsList = ApiUrls.geturlParamsList(context);
                geturlParamsList.put("biz", "skill");
                // The file part is added after getSorturlParams has processed the text params, so
                // it is not part of what that call receives.
                RequestParams sortByBase64_paramsList = ApiUrls.getSorturlParams(geturlParamsList);
                // RequestParams.put with a File can throw FileNotFoundException, which is handled
                // below in the same way as a missing file.
                sortByBase64_paramsList.put("upload", file);
                client.post(ApiUrls.getUKuploadImageUrl(), sortByBase64_paramsList, new UploadResponseHandler(this, index, item, progressBar, tvProgress, btnReUpload));
            } else {
                showUploadFailed(item, progressBar, tvProgress, btnReUpload, progressView);
                Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showUploadFailed(item, progressBar, tvProgress, btnReUpload, progressView);
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * STATE_FAILED lets a later uploadItem call try again; the progress overlay is hidden and the
     * re-upload button shown.
     */
    private void showUploadFailed(GridItem item, ProgressBar progressBar, TextView tvProgress, Button btnReUpload, View progressView) {
        item.state = GridItem.STATE_FAILED;
        progressBar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        progressView.clearAnimation();
        progressView.setVisibility(View.GONE);
        btnReUpload.setVisibility(View.VISIBLE);
    }

    class PhotoGridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private LayoutInflater inflater;

        public PhotoGridAdapter() {
            inflater = LayoutInflater.from(context);
        }

        // 图片之后还有照相按钮和语音按钮
        @Override
        public int getCount() {
            if(items.size() < maxCount) {
                return items.size() + 2;
            }
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GridViewHolder holder = null;
            // A recycled view without a holder tag is not reused; a fresh button tile is inflated
            // instead.
            if (convertView == null || convertView.getTag() == null) {
                holder = new GridViewHolder();
                convertView = inflater.inflate(R.layout.uk_publishphone_griditem, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.playButton = (Button) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            // Camera tile: it sits right after the photos and only while below the limit.
            if (position == items.size() && items.size() < maxCount) { // 照相按钮
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.post_task_photo));
                holder.playButton.setVisibility(View.GONE);
                if (position == maxCount) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else if (position == items.size() + 1 ||  //gridView最后一项, 语音按钮
                    (items.size() == maxCount && position == items.size())) {
                if (voiceInfo == null) { // 语音按钮
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.post_icon_voice));
                    holder.playButton.setVisibility(View.GONE);
                } else { // 播放按钮
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.post_task_soundplay));
                    holder.playButton.setVisibility(View.VISIBLE);
                    // A new play listener is attached each time this tile is bound.
                    holder.playButton.setOnClickListener(new VoicePlayListener(PhotoSelectRelativeLayout.this));
                }
            } else {
                // Photo positions return the item's own view and discard convertView and the
                // holder prepared above.
                convertView = items.get(position).itemView;
            }
            return convertView;
        }

        public class GridViewHolder {
            public ImageView imageView;
            public Button playButton;
        }
    }

    public class GridItem {
        /**
         * uploadItem moves IDLE or FAILED to UPLOADING; addPreviewItem creates items directly as
         * DONE.
         */
        static final int STATE_IDLE = 0x00;
        static final int STATE_UPLOADING = 0x01;
        static final int STATE_DONE = 0x02;
        static final int STATE_FAILED = 0x03;

        /**
         * Set only for camera photos; preview items leave it null.
         */
        Bitmap thumbnail;
        String path;
        int width, height;
        public Map<String, String> extras; //额外的数据
        View itemView;
        int state;
    }

    /**
     * Deletes the whole IMAGE_DIR, including compressed photos still listed in paths, and recycles
     * each thumbnail, so cleared tiles must not be drawn again. The adapter is not rebuilt here.
     */
    public void clearItems() {

        StorageUtils.delete(StorageUtils.IMAGE_DIR);

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).thumbnail != null) {
                items.get(i).thumbnail.recycle();
            }
        }

        items.clear();
        paths.clear();
    }

    public void releaseAudio() {
        if(audioPlayer != null) {
            audioPlayer.stop();
        }
    }
}
