package com.brametec.useek.activity;

import android.view.View;

/**
 * Forwards the back button tap to CreditActivity.onBackClick.
 */
class CreditBackClickListener implements View.OnClickListener{

	final CreditActivity activity;

	CreditBackClickListener(CreditActivity paramCreditActivity) {
		this.activity = paramCreditActivity;
	}

	public void onClick(View paramView) {
		this.activity.onBackClick();
	}

}
