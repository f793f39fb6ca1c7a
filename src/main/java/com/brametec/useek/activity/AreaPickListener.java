/*
 * Receives the province, city and district chosen in the address picker and copies them, in that
 * order, into the welcome activity's three matching text views, logging the three values joined
 * with dashes.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.widget.AddressPickerDialog.AddressPickListener;

class AreaPickListener implements AddressPickListener {
    final UKWelcomeActivity activity;

    AreaPickListener(UKWelcomeActivity uKWelcomeActivity) {
        this.activity = uKWelcomeActivity;
    }

    @Override
    public void onClick(String str, String str2, String str3) {
        Log.i("==WelcomeActivity", str + "-" + str2 + "-" + str3);
        this.activity.provinceText.setText(str);
        this.activity.cityText.setText(str2);
        this.activity.districtText.setText(str3);
    }
}
