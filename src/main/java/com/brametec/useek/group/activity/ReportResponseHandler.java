package com.brametec.useek.group.activity;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupReportInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * A page of reported tasks: the first page replaces the list, later ones add to it; next 1 means
 * more.
 */
class ReportResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKGroupReportActivity activity;

	ReportResponseHandler(UKGroupReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		UKGroupReportInfo page = UKGroupReportInfo.parseJsonObj(response);
		if (page.msgResult.code != JsonHttpClient.API_STATUS_OK) {
			ToastUtils.showShortText(activity, page.msgResult.msg);
		} else {
			if ("0".equals(activity.start)) {
				activity.tasks.clear();
			}
			activity.tasks.addAll(page.listTask);
			activity.start = String.valueOf(activity.tasks.size());
			activity.adapter.notifyDataSetChanged();
		}
		activity.updateEmptyState();
		activity.onLoadComplete(activity.refreshListView, page.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.onLoadComplete(activity.refreshListView, true);
		JsonHttpClient.checkFailureResponse(activity);
	}
}
