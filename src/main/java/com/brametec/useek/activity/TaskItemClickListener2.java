/*
 * Opens the screen named by a task item's action string. "tag" opens UKTagActivity with tag_type
 * set to ApiUrls.TAG_TYPE_MYSELF. "profile", "account", "login", "task_list" and "task_insert"
 * each open their own activity with no extras. An action that matches none of these does nothing.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brametec.useek.model.TaskItem;
import com.brametec.useek.api.ApiUrls;

class TaskItemClickListener2 implements View.OnClickListener {
    final UKMyselfTaskActivity.TaskAdapter adapter;
    private final TaskItem taskItem;

    TaskItemClickListener2(UKMyselfTaskActivity.TaskAdapter taskAdapter, TaskItem taskItem) {
        this.adapter = taskAdapter;
        this.taskItem = taskItem;
    }

    @Override
    public void onClick(View view) {
        Log.i("==UKMyselfTaskActivity", "itemGG.action==" + this.taskItem.action);
        Intent intent;
        Bundle bundle;
        // action must be non-null, and matching is exact and case-sensitive.
        if (this.taskItem.action.equals("tag")) {
            intent = new Intent(this.adapter.context, UKTagActivity.class);
            bundle = new Bundle();
            // The tag screen receives its type through a Bundle under the key "tag_type".
            bundle.putInt("tag_type", ApiUrls.TAG_TYPE_MYSELF);
            intent.putExtras(bundle);
            // The Intent is built from adapter.context, but it is started from adapter.activity.
            this.adapter.activity.startActivity(intent);
        } else if (this.taskItem.action.equals("profile")) {
            intent = new Intent(this.adapter.context, UKCompileMyselfActivity.class);
            this.adapter.activity.startActivity(intent);
        } else if (this.taskItem.action.equals("account")) {
            intent = new Intent(this.adapter.context, UKAccountboundActivity.class);
            this.adapter.activity.startActivity(intent);
        } else if (this.taskItem.action.equals("login")) {
            intent = new Intent(this.adapter.context, UKLoginActivity.class);
            this.adapter.activity.startActivity(intent);
        } else if (this.taskItem.action.equals("task_list")) {
            intent = new Intent(this.adapter.context, MainActivity.class);
            this.adapter.activity.startActivity(intent);
        } else if (this.taskItem.action.equals("task_insert")) {
            intent = new Intent(this.adapter.context, UKPublishActivity.class);
            this.adapter.activity.startActivity(intent);
        }
    }
}
