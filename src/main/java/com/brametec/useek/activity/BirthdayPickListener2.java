/*
 * Date-picker callback for the welcome screen. It stores the picked year, month and day strings on
 * the activity, then shows in the age text view the age computed from them.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.DatePickerDialog.DatePickListener;

import java.text.SimpleDateFormat;

class BirthdayPickListener2 implements DatePickListener {
    final UKWelcomeActivity activity;

    BirthdayPickListener2(UKWelcomeActivity uKWelcomeActivity) {
        this.activity = uKWelcomeActivity;
    }

    @Override
    public void onClick(String str, String str2, String str3) {
        this.activity.birthYear = str;
        this.activity.birthMonth = str2;
        this.activity.birthDay = str3;
        try {
            // The parts are joined as, for example, 1990-5-7. With yyyy-MM-dd, parsing accepts
            // single-digit month and day, and AppUtils.getAge turns the parsed date into the
            // number that is shown.
            this.activity.ageText.setText(new StringBuilder(String.valueOf(AppUtils.getAge(new SimpleDateFormat("yyyy-MM-dd").parse(new StringBuilder(String.valueOf(str)).append("-").append(str2).append("-").append(str3).toString())))).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("==WelcomeActivity", new StringBuilder(String.valueOf(this.activity.birthYear)).append("-").append(this.activity.birthMonth).append("-").append(this.activity.birthDay).toString());
    }
}
