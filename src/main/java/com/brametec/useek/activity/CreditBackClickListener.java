/*
 * Forwards a click to CreditActivity.onBackClick, so the activity handles going back.
 */
package com.brametec.useek.activity;

import android.view.View;

class CreditBackClickListener implements View.OnClickListener{

	final CreditActivity activity;

	CreditBackClickListener(CreditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.onBackClick();
	}

}
