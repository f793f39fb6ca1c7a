/*
 * Runnable that leaves the start screen for MainActivity.
 */
package com.brametec.useek.activity;

import android.content.Intent;

// ==================== 跳转主页 Runnable ====================
class StartToMainRunnable implements Runnable {

	final UKStartActivity activity;

	StartToMainRunnable(UKStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		// Finishing the start activity removes it from the back stack, so Back from the main
		// screen does not return to it.
		activity.finish();
	}
}
