package com.brametec.useek.widget;

import android.view.View;

import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.util.AudioPlayer;
import com.brametec.useek.util.StorageUtils;

import java.io.File;

/**
 * A tap on a PlayAudioView plays its voice note from the local copy (<md5>.amr in the audio
 * directory), with the ring running for its length; a second tap stops it.
 */
class OrderInsertHandler implements View.OnClickListener {
	final PlayAudioView view;
	private final UKAudioInfo audioInfo;
	private final AudioPlayer player;

	OrderInsertHandler(PlayAudioView view, UKAudioInfo audioInfo, AudioPlayer player) {
		this.view = view;
		this.audioInfo = audioInfo;
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		if (view.countDownTimer != null) {
			view.countDownTimer.cancel();
			view.setProgress(0);
		}
		player.togglePlay(StorageUtils.getAudioDir() + File.separator + audioInfo.md5 + ".amr");
		if (AudioPlayer.playing) {
			view.countDownTimer = view.new ProgressCountDownTimer(audioInfo.second * 1000L, 100);
			view.countDownTimer.start();
		}
	}
}
