package com.brametec.useek.widget;

import android.view.View;

/**
 * Plays (or stops) the voice note attached to the grid, from its local file.
 */
class VoicePlayListener implements View.OnClickListener {
	final PhotoSelectRelativeLayout layout;

	VoicePlayListener(PhotoSelectRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.audioPlayer.togglePlay(layout.voiceInfo.md5);
	}
}
