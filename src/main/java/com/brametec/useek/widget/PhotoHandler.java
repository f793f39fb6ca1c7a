package com.brametec.useek.widget;

import android.os.Handler;
import android.os.Message;

import com.brametec.useek.activity.UKBaseActivity;

/**
 * On the main thread after PhotoLoadTask: the grid shows the new photos and each one not yet
 * uploaded is sent.
 */
class PhotoHandler extends Handler {
	final PhotoSelectRelativeLayout layout;

	PhotoHandler(PhotoSelectRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		((UKBaseActivity) layout.context).loadDone();
		for (PhotoSelectRelativeLayout.GridItem item : layout.items) {
			layout.uploadItem(item);
		}
		layout.bindAdapter();
	}
}
