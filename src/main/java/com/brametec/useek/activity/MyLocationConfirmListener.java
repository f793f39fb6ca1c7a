/*
 * Confirms the picked location. If the activity has an address description, the latitude,
 * longitude and address are put on the activity's own starting intent and returned with RESULT_OK
 * (-1). Otherwise a long toast asks the user to try again. The activity finishes in both cases, so
 * a missing fix closes the screen without this result.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.util.ToastUtils;

class MyLocationConfirmListener implements View.OnClickListener {
    final UKMyLocationMapActivity activity;

    MyLocationConfirmListener(UKMyLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (this.activity.description != null) {
            Intent intent = this.activity.getIntent();
            intent.putExtra("latitude", this.activity.latitude);
            intent.putExtra("longitude", this.activity.longitude);
            intent.putExtra("address", this.activity.description);
            this.activity.setResult(-1, intent);
        } else {
            ToastUtils.showLongText(this.activity, "定位失败,请稍等再试");
        }
        this.activity.finish();
    }
}
