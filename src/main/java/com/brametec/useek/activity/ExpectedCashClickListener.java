/*
 * Checks the receive form before submitting it. The expected cash text is checked against the
 * configured maximum and the minimum rule, and the plan text against a minimum length; only input
 * that passes reaches submitReceive with both raw strings.
 */
package com.brametec.useek.activity;

import android.text.TextUtils;
import android.view.View;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils;

class ExpectedCashClickListener implements View.OnClickListener {
    final UKReceiveActivity activity;

    ExpectedCashClickListener(UKReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The loading dialog starts before any check, so each rejecting branch below has to stop
        // it before it returns.
        this.activity.startLoadingDialog();
        String trim = this.activity.cashText.getText().toString();
        String trim2 = this.activity.receiveInputEd.getText().toString();
        if (!TextUtils.isEmpty(trim)) {
            // The maximum applies only when config is loaded and the activity's cash is positive.
            // E.g. with a maximum of 500 and cash 10, text "600" is rejected; with cash 0 the
            // check is skipped. Non-numeric text makes parseInt throw NumberFormatException.
            if (!(ApiUrls.mAppConfig == null || this.activity.cash <= 0 || Integer.parseInt(trim) <= ApiUrls.mAppConfig.TASK_MAX_CASH)) {
                DialogUtils.showConfirmDialog(this.activity, "期望赏金不能大于¥" + ApiUrls.mAppConfig.TASK_MAX_CASH, null);
                this.activity.stopLoadingDialog();
                return;
            }
        } else if (this.activity.cash > 0) {
            DialogUtils.showConfirmDialog(this.activity, "期望赏金不能小于¥ 1", null);
            this.activity.stopLoadingDialog();
            return;
        }
        // The plan needs at least two characters, so a single character is rejected as well.
        if (TextUtils.isEmpty(trim2) || trim2.length() < 2) {
            DialogUtils.showConfirmDialog(this.activity, "揭榜方案长度不能小于1", null);
            this.activity.stopLoadingDialog();
            return;
        }
        this.activity.submitReceive(trim, trim2);
    }
}
