/*
 * Calls cancel on the given dialog callback when run, and skips the call if the callback is null.
 */
package com.brametec.useek.widget;

class CancelRunnable implements Runnable {
	final DismissCancelListener clickListener;
	private final DialogUtils.DialogCallback callback;

	CancelRunnable(DismissCancelListener clickListener, DialogUtils.DialogCallback callback) {
		this.clickListener = clickListener;
		this.callback = callback;
	}

	@Override public void run() {
		if (callback !=null) {
			callback.cancel();
		}
	}
}
