/*
 * Applies a task-list reply from the server to UseekListFragment. It parses the results and shows
 * either the empty prompt or the list, then merges the tasks into the fragment's list. It also
 * updates lastId and the pull-to-refresh footer, caches the merged list in the database under a
 * per-entry-type key, and refreshes the banners and tags from the page's first task. How the tasks
 * are merged depends on isRefreshing and lastId, which callers set before loadTasks.
 */
package com.brametec.useek.activity;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TaskList;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.Md5Utils;

class TaskLoadCallback implements JsonHttpClient.ResponseCallback {
final UseekListFragment fragment;

TaskLoadCallback(UseekListFragment fragment) {
    this.fragment = fragment;
}

@Override
public void onSuccess(int statusCode, Object results) {
    LogUtils.info(fragment.logTag, "--loadFromService--" + results);
    if (results != null) {
        TaskList taskList = TaskList.parseJsonObj(results);
        FileCacheBean fcb = new FileCacheBean();
        // A non-zero code only stops the refresh animation and leaves the current list in place.
        if (taskList.mMsgResult.code == 0) {
            if (fragment.entryType == 1) {
                if (ApiUrls.mUserInfo != null) {
                    // The key includes the user's uid; without user info, fcb.key is not assigned.
                    fcb.key = ApiUrls.HOME_FRAGMENT_TAG + ApiUrls.mUserInfo.uid;
                }

                // The empty prompt appears only when both the new page and the rows already shown
                // are empty, so an empty later page keeps the old rows.
                if (taskList.mTaskList.isEmpty() && fragment.taskList.isEmpty()) {
                    fragment.finishRefresh(fragment.refreshList, false);
                    fragment.promptLayout.setVisibility(View.VISIBLE);

                    fragment.refreshList.setVisibility(View.GONE);

                    return;
                }
            } else if (fragment.entryType == 0) {
                fcb.key = ApiUrls.HOME_FRAGMENT_NEW;
            } else if (fragment.entryType == 2) {
                if (ApiUrls.mUserInfo != null) {
                    fcb.key = ApiUrls.HOME_FRAGMENT_FRIEND + ApiUrls.mUserInfo.uid;
                }

                if (taskList.mTaskList.isEmpty() && fragment.taskList.isEmpty()) {
                    fragment.finishRefresh(fragment.refreshList, false);

                    fragment.promptLayout.setVisibility(View.VISIBLE);
                    fragment.promptText.setText(fragment.getString(R.string.home_not_attention_friend_tv));

                    fragment.refreshList.setVisibility(View.GONE);

                    return;
                }
            }
            // The hash covers the raw reply text, not the merged list that gets stored.
            fcb.md5 = Md5Utils.md5(results.toString());

            fragment.promptLayout.setVisibility(View.GONE);
            fragment.refreshList.setVisibility(View.VISIBLE);

            // After a pull-down, the page replaces the list instead of being appended to it.
            if (fragment.isRefreshing) {
                fragment.taskList.clear();
            }
            // When next is 1, a page of 20 or more tasks keeps loading more enabled and a shorter
            // page disables it. lastId moves to the page's last task id, so a page ending in id
            // "57" makes the next request start at "57".
            if (taskList.next == 1) {
                fragment.taskList.addAll(taskList.mTaskList);
                fragment.taskAdapter.notifyDataSetChanged();

                if (taskList.mTaskList.size() >= 20) {
                    fragment.finishRefresh(fragment.refreshList, true);
                } else {
                    fragment.finishRefresh(fragment.refreshList, false);
                }
                fragment.lastId = taskList.mTaskList.get(taskList.mTaskList.size() - 1).id;
            } else {
                if (taskList.mTaskList != null && taskList.mTaskList.size() > 0) {
                    fragment.taskList.addAll(taskList.mTaskList);
                    fragment.taskAdapter.notifyDataSetChanged();
                }
                fragment.finishRefresh(fragment.refreshList, false);
            }

            // Only a non-empty list is cached. The row for fcb.key is updated if it exists and
            // inserted if not; any failure is only printed.
            if (fragment.taskList.size() > 0) {
                try {
                    fcb.byteObj = AppUtils.serialize(fragment.taskList);
                    DatabaseTables databases = new DatabaseTables(fragment.getActivity());
                    String sqlSerial = databases.getSqlSerial();
                    FileCacheBean bean = DatabaseTables.getSerializableFromDatabases(sqlSerial, new String[]{fcb.key});
                    if (bean != null) {
                        DatabaseTables.updateTABLE_Serial(fcb);
                    } else {
                        DatabaseTables.insertTABLE_Serial(fcb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (taskList.mTaskList != null && taskList.mTaskList.size() > 0) {
                // Banners and tags come from the page's first task; empty lists leave the current
                // ones on screen.
                Task task = taskList.mTaskList.get(0);

                if (task.listBanner != null && task.listBanner.size() > 0) {
                    fragment.bannerList.clear();
                    fragment.bannerList.addAll(task.listBanner);
                    fragment.refreshBanner();
                }

                if (task.listBannerTag != null && task.listBannerTag.size() > 0) {
                    fragment.bannerTagList.clear();
                    fragment.bannerTagList.addAll(task.listBannerTag);
                    fragment.showTags(fragment.bannerTagList);
                }
            }
        } else {
            fragment.finishRefresh(fragment.refreshList, false);
        }
    }
}

@Override
public void onFailure(Throwable arg0, Object arg1) {
    LogUtils.errorWithException(fragment.logTag, "loadFromService error:", arg0);

    // After a failure, more data stays enabled, so scrolling to the end can retry.
    fragment.finishRefresh(fragment.refreshList, true);
}
}
