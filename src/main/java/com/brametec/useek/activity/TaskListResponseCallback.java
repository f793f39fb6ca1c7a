/*
 * Handles the reply to a task list request from TaskListFragment. On result code 0 it picks the
 * cache key for the entry type, and for types 1 and 2 it shows a prompt instead of the list when
 * there are no tasks at all. Otherwise it replaces or appends the tasks, updates the paging flag
 * and the cursor, and stores the whole list in the database cache. A nonzero code ends loading
 * with no more data. A failure ends it with paging still allowed.
 */
package com.brametec.useek.activity;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.model.TaskList;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.Md5Utils;

class TaskListResponseCallback implements JsonHttpClient.ResponseCallback {
	final TaskListFragment fragment;

	TaskListResponseCallback(TaskListFragment taskListFragment) {
		fragment = taskListFragment;
	}

	@Override
	public void onSuccess(int arg0, Object arg1) {
		LogUtils.info(fragment.tag, "--loadFromService--" + arg1);
		// A null reply returns before finishLoading, so the refresh state is left untouched.
		if (arg1 == null) {
			return;
		}
		TaskList mTaskList = TaskList.parseJsonObj(arg1);
		FileCacheBean fileCache = new FileCacheBean();
		if (mTaskList.mMsgResult.code == 0) {
			if (fragment.entryType == 1) {
				if (ApiUrls.mUserInfo != null) {
					fileCache.key = ApiUrls.HOME_FRAGMENT_TAG + ApiUrls.mUserInfo.uid;
				}
				// The prompt shows only when both the reply and the current list are empty, so an
				// empty later page leaves the shown tasks in place.
				if (mTaskList.mTaskList.isEmpty() && fragment.taskList.isEmpty()) {
					fragment.finishLoading(fragment.refreshListView, false);
					fragment.promptLayout.setVisibility(View.VISIBLE);
					fragment.refreshListView.setVisibility(View.GONE);
					return;
				}
			} else if (fragment.entryType == 0) {
				fileCache.key = ApiUrls.HOME_FRAGMENT_NEW;
			} else if (fragment.entryType == 2) {
				if (ApiUrls.mUserInfo != null) {
					fileCache.key = ApiUrls.HOME_FRAGMENT_FRIEND + ApiUrls.mUserInfo.uid;
				}

				if (mTaskList.mTaskList.isEmpty() && fragment.taskList.isEmpty()) {
					fragment.finishLoading(fragment.refreshListView, false);
					fragment.promptLayout.setVisibility(View.VISIBLE);
					fragment.promptText.setText(fragment.getString(R.string.home_not_attention_friend_tv));
					fragment.refreshListView.setVisibility(View.GONE);
					return;
				}
			}
			// The hash is taken over the raw reply text and saved with the cache row.
			fileCache.md5 = Md5Utils.md5(arg1.toString());
			fragment.promptLayout.setVisibility(View.GONE);
			fragment.refreshListView.setVisibility(View.VISIBLE);
			// A pull refresh replaces the list, while scroll paging and pull-up append to it.
			if (fragment.isPullRefresh) {
				fragment.taskList.clear();
			}
			// next == 1 keeps paging possible only if the page also held at least 20 tasks: 20
			// tasks leave pull-up on, 12 turn it off.
			if (mTaskList.next == 1) {
				fragment.taskList.addAll(mTaskList.mTaskList);
				fragment.taskAdapter.notifyDataSetChanged();
				if (mTaskList.mTaskList.size() >= 20) {
					fragment.finishLoading(fragment.refreshListView, true);
				} else {
					fragment.finishLoading(fragment.refreshListView, false);
				}
				// The last task of this page becomes the next start cursor, which relies on the
				// page holding at least one task.
				fragment.lastTaskId = mTaskList.mTaskList.get(mTaskList.mTaskList.size() - 1).id;
			} else {
				// Without a next page the cursor stays as it was and pull-up is turned off.
				if (mTaskList.mTaskList != null && mTaskList.mTaskList.size() > 0) {
					fragment.taskList.addAll(mTaskList.mTaskList);
					fragment.taskAdapter.notifyDataSetChanged();
				}
				fragment.finishLoading(fragment.refreshListView, false);
			}

			//保存数据到数据库
			if (fragment.taskList.size() > 0) {
				// The whole current list is serialized, not just this page, so the cache holds
				// everything shown.
				try {
					fileCache.byteObj = AppUtils.serialize(fragment.taskList);
					DatabaseTables dbTables = new DatabaseTables(fragment.getActivity());
					String sqliteDB = dbTables.getSqlSerial();
					// An existing row under the same key decides between update and insert.
					FileCacheBean fileCache2 = DatabaseTables.getSerializableFromDatabases(sqliteDB, new String[]{fileCache.key});
					if(fileCache2!=null)
					{
						DatabaseTables.updateTABLE_Serial(fileCache);
					}else
					{
						DatabaseTables.insertTABLE_Serial(fileCache);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			fragment.finishLoading(fragment.refreshListView, false);
		}
	}

	@Override
	public void onFailure(Throwable arg0, Object arg1) {
		LogUtils.errorWithException(fragment.tag, "loadFromService error:", arg0);
		// Passing true keeps pull-up loading enabled after a failed request.
		fragment.finishLoading(fragment.refreshListView, true);
	}

}
