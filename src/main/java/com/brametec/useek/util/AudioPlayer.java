/*
 * Plays one audio file at a time through a MediaPlayer, switching between start and stop on each
 * togglePlay call. The static playing flag is shared by every AudioPlayer, so while any instance
 * is marked as playing, another instance's toggle stops instead of starting. CompletionListener
 * clears that flag when playback ends, and both it and stop report to the PlaybackListener.
 */
package com.brametec.useek.util;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {  
	public static boolean playing = false;
    private MediaPlayer player;
    private final String tag = AudioPlayer.class.getSimpleName();
    private Context context = null;
    /**
     * State codes passed to PlaybackListener.onPlaybackState.
     */
    public final static int STATE_COMPLETED = 0;
    public final static int STATE_STOPPED = 1;
    
    public interface PlaybackListener {
        public void onPlaybackState(int state);
    }
    PlaybackListener listener = null;
    
    public AudioPlayer(Context context) {
        super();
        this.context = context;
    }
    
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
    
    /**
     * 音频播放
     * @param mediaPath
     */
    public boolean togglePlay(String mediaPath) {
        try {

        	if(playing == false){
            	playing = true;
                player = new MediaPlayer();
                
                
            
                // prepare is synchronous, so this call blocks until the source is ready to start.
                player.setDataSource(mediaPath);
                player.prepare();
                player.start();
                
                //设置completion监听回调
                player.setOnCompletionListener(new CompletionListener(this));
            }else{
            	playing = false;
            	stop();
            }                        
        } catch (Exception e) {
            // Any setup failure resets the shared flag and releases the half-built player, then
            // returns false.
            LogUtils.errorWithException(tag, "audio play failed:", e);
            playing = false;
            if (player != null) {
                player.release();
                player = null;
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * 播放停止
     */
    public boolean stop() {
        if (player != null) {
            boolean stopped = false;
            try {
                player.stop();
                stopped = true;
                //play按钮显示修改
                if (listener != null) {
                    listener.onPlaybackState(STATE_STOPPED);
                }
            } catch (Exception e) {
                LogUtils.errorWithException(tag, "audio stop failed:", e);
            }

            // The player is released even when stop throws; the return value tells whether stop
            // itself succeeded.
            player.release();
            player = null;

            return stopped;
        } else {
            return false;
        }
    }
    
    /**
     * 播放恢复
     */
    public boolean resume() {
    	// Only a paused player that is still held can resume; after stop the player is null and
    	// this returns false.
    	if (player != null && !player.isPlaying()) {
	        try {
				player.start();
				return true;
			} catch (Exception e) {
				LogUtils.errorWithException(tag, "audio resume failed:", e);
			}
    	}
        return false;
    }
    
    /**
     * 播放暂停
     */
	public boolean pause() {
		if (player != null && player.isPlaying()) {
			try {
				player.pause();
				return true;
			} catch (Exception e) {
				LogUtils.errorWithException(tag, "audio pause failed:", e);
			}
		}
		return false;
	}
}
