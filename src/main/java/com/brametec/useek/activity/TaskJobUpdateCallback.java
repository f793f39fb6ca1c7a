/*
 * Handles the reply to a task-list request. It stops the loading dialog, parses the body into a
 * TaskGroupList and stores it as the activity's taskData; when its code is 0, it shows the groups.
 * A failure only stops the dialog and logs.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.TaskGroupList;
import com.brametec.useek.api.JsonHttpClient;

class TaskJobUpdateCallback implements JsonHttpClient.ResponseCallback {
    final UKMyselfTaskActivity activity;

    TaskJobUpdateCallback(UKMyselfTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        this.activity.stopLoadingDialog();
        Log.e("--updateUseekJobData--", "onSuccess");
        // A null body leaves the previous taskData untouched.
        if (obj != null) {
            Log.i("==UKMyselfTaskActivity", "==job.post==" + obj.toString());
            // taskData is overwritten before the code check, so a rejected reply still replaces
            // the previous data.
            this.activity.taskData = TaskGroupList.parseJsonObj(obj);
            if (this.activity.taskData == null || this.activity.taskData.msgResult.code != 0) {
                Log.i("==UKMyselfTaskActivity", "updateUseekJobData  error:" + this.activity.taskData.msgResult.msg);
            } else {
                Log.i("==UKMyselfTaskActivity", this.activity.taskData.msgResult.msg);
                this.activity.showTaskGroups(this.activity.taskData);
            }
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
        Log.i("==UKMyselfTaskActivity", "xxx-error:" + obj + "  --:" + th);
    }
}
