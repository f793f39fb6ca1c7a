/*
 * Handles the share button on CreditActivity. It logs the current share fields, calls
 * initShare(3), then passes those fields and the web view to the static credits listener.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.util.LogUtils;

class CreditShareClickListener implements View.OnClickListener {

	final CreditActivity activity;

	CreditShareClickListener(CreditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		LogUtils.info("", "xxx-share:" + this.activity.shareUrl + "   -- " + this.activity.shareThumbnail 
				+ "   - " + this.activity.shareTitle + "  -- " + this.activity.shareSubtitle);
		this.activity.initShare(3);
		// The listener is static and may be unset, in which case only initShare runs.
		if (CreditActivity.creditsListener != null)
			CreditActivity.creditsListener.onShareClick(this.activity.mWebView, this.activity.shareUrl, 
					this.activity.shareThumbnail, this.activity.shareTitle, this.activity.shareSubtitle);
	}

}
