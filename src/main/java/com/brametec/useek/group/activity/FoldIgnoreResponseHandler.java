package com.brametec.useek.group.activity;

import com.brametec.useek.api.JsonHttpClient;

/**
 * The reported task is folded or its report ignored: either way its row leaves the list.
 */
class FoldIgnoreResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKGroupReportActivity.TaskAdapter adapter;
	private final int position;

	FoldIgnoreResponseHandler(UKGroupReportActivity.TaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		UKGroupReportActivity activity = (UKGroupReportActivity) adapter.context;
		activity.hideLoading();
		if (JsonHttpClient.checkResponse(activity, response.toString())) {
			activity.tasks.remove(position);
			adapter.notifyDataSetChanged();
			activity.updateEmptyState();
		}
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		((UKGroupReportActivity) adapter.context).hideLoading();
		JsonHttpClient.checkFailureResponse(adapter.context);
	}
}
