package com.brametec.useek.photo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "data.broadcast.action": the selection changed elsewhere, so the grid's checkmarks are redrawn.
 */
class RefreshReceiver extends BroadcastReceiver {
	final AlbumActivity activity;

	RefreshReceiver(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.adapter.notifyDataSetChanged();
		activity.updateOkButton();
	}
}
