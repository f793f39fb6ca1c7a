/*
 * Stores the year, month and day picked in a DatePickerDialog on the activity and shows the age
 * computed from that date.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

class BirthdayPickListener implements DatePickerDialog.DatePickListener {
	final UKCompileMyselfActivity activity;

	BirthdayPickListener(UKCompileMyselfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String year, String month, String day) {
		activity.birthYear = year;
		activity.birthMonth = month;
		activity.birthDay = day;
		final Date date = new Date();
		try {
			// The parts are joined as yyyy-MM-dd before parsing, so 1990, 05 and 12 become
			// 1990-05-12 for AppUtils.getAge. If parsing fails, the trace is printed and ageTv
			// keeps its old text, but the birth fields are already set.
			int age = AppUtils.getAge(new SimpleDateFormat("yyyy-MM-dd")
					.parse(year + "-" + month + "-" + day));

			activity.ageTv.setText(age + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("==UKCompileMyselfActivity", activity.birthYear + "-"
				+ activity.birthMonth + "-" + activity.birthDay);
	}
}
