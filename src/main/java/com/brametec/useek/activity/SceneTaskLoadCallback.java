package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.LoadResponseInfo;
import com.brametec.useek.bean.UKSearchTagInfo;
import com.brametec.useek.util.JSONTool;
import com.google.gson.reflect.TypeToken;

/**
 * A page of the scene task list: a refresh replaces the rows, a later page appends; the server's
 * start and rank go out with the next page.
 */
class SceneTaskLoadCallback implements JsonHttpClient.ResponseCallback {
	final UKTaskFiterActivity activity;

	SceneTaskLoadCallback(UKTaskFiterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		@SuppressWarnings("unchecked")
		LoadResponseInfo<UKSearchTagInfo> info = (LoadResponseInfo<UKSearchTagInfo>) JSONTool.jsonToObject(
				String.valueOf(response), new TypeToken<LoadResponseInfo<UKSearchTagInfo>>() {
				}.getType());
		boolean more = false;
		if (info != null && info.getCode() == JsonHttpClient.API_STATUS_OK && info.getInfo() != null) {
			UKSearchTagInfo page = info.getInfo();
			if (activity.pullRefreshList.isPullRefreshing()) {
				activity.taskList.clear();
			}
			activity.taskList.addAll(page.task);
			activity.start = page.ont_more;
			activity.rank = page.rank;
			more = Boolean.parseBoolean(page.more);
			activity.adapter.notifyDataSetChanged();
		}
		activity.promptLayout.setVisibility(activity.taskList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.finishLoad(activity.pullRefreshList, more);
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.finishLoad(activity.pullRefreshList, true);
	}
}
