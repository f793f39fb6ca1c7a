/*
 * Shows the string confirmed in a ChangeSexDialog in the activity's sexTv label, with no check or
 * conversion.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.ChangeSexDialog;

class ActivityTextListener implements ChangeSexDialog.SexConfirmListener {
	final UKCompileMyselfActivity activity;

	ActivityTextListener(UKCompileMyselfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String activityText) {
		activity.sexTv.setText(activityText);
	}
}
