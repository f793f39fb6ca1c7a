/*
 * Handles the reply to a reward claim for one TaskItem. On code 0 it adds the credited coins to
 * the cached user, saves that user to the local login table, requests the tasks again, and shows a
 * reward dialog whose confirm opens the wallet. Any other code is only logged, as is a failure,
 * after the loading dialog is stopped.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.R;
import com.brametec.useek.model.CreditBean;
import com.brametec.useek.model.TaskItem;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.DialogUtils;

class TaskRewardCallback implements JsonHttpClient.ResponseCallback {
    final UKMyselfTaskActivity activity;
    private final TaskItem taskItem;

    TaskRewardCallback(UKMyselfTaskActivity activity, TaskItem taskItem) {
        this.activity = activity;
        this.taskItem = taskItem;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        Log.e("--getTaskReward--", "onSuccess");
        // Stopped before parsing, so the dialog closes on every path.
        this.activity.stopLoadingDialog();
        if (obj != null) {
            Log.i("==UKMyselfTaskActivity", "data=" + obj.toString());
            CreditBean parseJsonObj = CreditBean.parseJsonObj(obj);
            if (parseJsonObj.msgResult.code == 0) {
                // Adds the server's coin amount to the in-memory user before saving, so the stored
                // row matches; e.g. 120 plus a credit of 30 gives 150.
                ApiUrls.mUserInfo.coin += parseJsonObj.coin;
                DatabaseTables.updateTABLE_USERLogin(ApiUrls.mUserInfo);
                this.activity.requestTasks();
                // The dialog body is HTML: the trimmed step_name in quotes, then
                // taskItem.reward.coin in an orange font followed by "u". The amount shown comes
                // from the item, not from the server reply.
                String str = "<html>" + this.activity.getResources().getString(R.string.dialog_task_content1) + "“" + this.taskItem.step_name.trim() + "”\n" + this.activity.getResources().getString(R.string.dialog_task_content2) + "<font color=\"#ff6c00\">" + this.taskItem.reward.coin + "u</font></html>";
                // RewardDialogConfirm, built on this callback, handles confirm by opening the
                // wallet page.
                DialogUtils.showDetailDialog(this.activity.context, this.activity.getResources().getString(R.string.dialog_task_title), str, R.drawable.win_icon_uzuan, null, this.activity.getResources().getString(R.string.dialog_iknow), this.activity.getResources().getString(R.string.receive_publishway_seemoneydtxt), new RewardDialogConfirm(this), 2);
                Log.i("==UKMyselfTaskActivity", "UKConstant.mUserInfo.coin==" + ApiUrls.mUserInfo.coin);
                return;
            }
            Log.i("==UKMyselfTaskActivity", parseJsonObj.msgResult.msg);
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
        Log.i("==UKMyselfTaskActivity", "xxx-error:" + obj + "  --:" + th);
    }
}
