package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKTaskListInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * A page of my in-progress tasks: a refresh replaces the rows, a later page appends; the last
 * task's id is where the next page starts.
 */
class TaskResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKProcessTaskActivity activity;

	TaskResponseHandler(UKProcessTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		UKTaskListInfo page = UKTaskListInfo.parseJsonObj(response);
		if (page.mMsgResult == null || page.mMsgResult.code != 0) {
			ToastUtils.showShortText(activity, page.mMsgResult == null ? "数据错误" : page.mMsgResult.msg);
			activity.finishRefresh(activity.refreshList, true);
			return;
		}
		if (activity.refreshList.isPullRefreshing()) {
			activity.taskList.clear();
		}
		activity.taskList.addAll(page.mTaskList);
		if (!activity.taskList.isEmpty()) {
			activity.lastId = activity.taskList.get(activity.taskList.size() - 1).id;
		}
		activity.adapter.notifyDataSetChanged();
		activity.promptLayout.setVisibility(activity.taskList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.finishRefresh(activity.refreshList, page.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.finishRefresh(activity.refreshList, true);
	}
}
