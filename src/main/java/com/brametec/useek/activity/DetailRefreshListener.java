/*
 * Audio playback listener for the detail screen.
 */
package com.brametec.useek.activity;

import com.brametec.useek.util.AudioPlayer.PlaybackListener;

class DetailRefreshListener implements PlaybackListener {

	final UKUseekDetailActivity activity;

	DetailRefreshListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlaybackState(int state) {
		// The reported state is not checked, so every playback state change stops the voice
		// animation.
		activity.stopVoiceAnimation();
	}
}
