/*
 * Asks UKMyselfTaskActivity to finish the bound task item, but only when ApiUrls.mUserInfo is
 * non-null; otherwise the tap does nothing.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.model.TaskItem;
import com.brametec.useek.api.ApiUrls;

class TaskItemDetailClickListener implements View.OnClickListener {
    final UKMyselfTaskActivity.TaskAdapter adapter;
    private final TaskItem taskItem;

    TaskItemDetailClickListener(UKMyselfTaskActivity.TaskAdapter taskAdapter, TaskItem taskItem) {
        this.adapter = taskAdapter;
        this.taskItem = taskItem;
    }

    @Override
    public void onClick(View view) {
        if (ApiUrls.mUserInfo != null) {
            this.adapter.activity.finishTask(this.taskItem);
        }
    }
}
