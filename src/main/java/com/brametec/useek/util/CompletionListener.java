/*
 * Reacts to a finished MediaPlayer by clearing the shared AudioPlayer.playing flag and reporting
 * STATE_COMPLETED, but only while the flag is still set; the player itself is not released here.
 */
package com.brametec.useek.util;

import android.media.MediaPlayer;

/**
 * 音频播放完成事件监听
 * 
 * 
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    /** 播放类对象*/
	final AudioPlayer owner;
    
	/**
	 * 初始化
	 * @param owner 播放类对象
	 */
	CompletionListener(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
        	if(AudioPlayer.playing){
        		AudioPlayer.playing = false;
        		if (owner.listener != null) {
        			owner.listener.onPlaybackState(AudioPlayer.STATE_COMPLETED);
        		}
        	}
	}
}
