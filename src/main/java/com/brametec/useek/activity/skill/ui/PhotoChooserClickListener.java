package com.brametec.useek.activity.skill.ui;

import com.brametec.useek.widget.DialogUtils;

/**
 * 拍照 or 我的相册.
 */
class PhotoChooserClickListener implements DialogUtils.TextCallback {
	final UKOrderEditRefundActivity activity;
	final String[] titles;

	PhotoChooserClickListener(UKOrderEditRefundActivity orderEditRefundActivity, String[] btnTitles) {
		activity = orderEditRefundActivity;
		titles = btnTitles;
	}

	@Override
	public void onSelect(String text) {
		if (titles[0].equals(text)) {
			activity.openCamera();
		} else if (titles[1].equals(text)) {
			activity.openAlbum();
		}
	}
}
