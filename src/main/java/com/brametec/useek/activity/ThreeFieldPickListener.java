/*
 * Receives the province, city and district from an AddressPickerDialog, logs them joined with
 * dashes, and writes each one into its own text view on the activity.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.widget.AddressPickerDialog;

class ThreeFieldPickListener implements AddressPickerDialog.AddressPickListener {
	final UKCompileMyselfActivity activity;

	ThreeFieldPickListener(UKCompileMyselfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String province, String city, String district) {
		Log.i("==UKCompileMyselfActivity", province + "-" + city + "-"
				+ district);
		activity.provinceTv.setText(province);
		activity.cityTv.setText(city);
		activity.districtTv.setText(district);
	}
}
