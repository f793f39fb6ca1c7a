package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.LoadResponseInfo;
import com.brametec.useek.bean.UKSearchTagInfo;
import com.brametec.useek.util.JSONTool;
import com.brametec.useek.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

/**
 * A page of the task search: a new keyword's first page replaces the results, later pages append;
 * the server's start and rank go out with the next page.
 */
class TaskSearchResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKTaskSeachActivity activity;

	TaskSearchResponseHandler(UKTaskSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		activity.hideLoading();
		@SuppressWarnings("unchecked")
		LoadResponseInfo<UKSearchTagInfo> info = (LoadResponseInfo<UKSearchTagInfo>) JSONTool.jsonToObject(
				String.valueOf(response), new TypeToken<LoadResponseInfo<UKSearchTagInfo>>() {
				}.getType());
		if (info == null || info.getCode() != JsonHttpClient.API_STATUS_OK || info.getInfo() == null) {
			ToastUtils.showShortText(activity, info == null ? "数据错误" : info.getMsg());
			activity.finishLoad(activity.resultList, true);
			return;
		}
		UKSearchTagInfo page = info.getInfo();
		if (activity.searching) {
			activity.taskList.clear();
			activity.searching = false;
		}
		if (page.task != null) {
			activity.taskList.addAll(page.task);
			activity.pageOffset += page.task.size();
		}
		activity.startIndex = page.ont_more;
		activity.rankValue = page.rank;
		activity.resultAdapter.notifyDataSetChanged();
		activity.historyList.setVisibility(View.GONE);
		activity.resultList.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(activity.taskList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.finishLoad(activity.resultList, Boolean.parseBoolean(page.more));
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.hideLoading();
		activity.finishLoad(activity.resultList, true);
	}
}
