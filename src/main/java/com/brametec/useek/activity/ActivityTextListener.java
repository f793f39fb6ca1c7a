package com.brametec.useek.activity;

import com.brametec.useek.widget.SexDialog;

class ActivityTextListener implements SexDialog.SexConfirmListener {
	final UKCompileMyselfActivity activity;

	ActivityTextListener(UKCompileMyselfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String activityText) {
		activity.sexTv.setText(activityText);
	}
}
