package com.brametec.useek.activity.reward.ui;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKTagListInfo;

/**
 * A page of topics: the first page replaces the list, later ones add to it.
 */
class LoginCallback implements JsonHttpClient.ResponseCallback {
	final UKAllTopicActivity activity;

	LoginCallback(UKAllTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		UKTagListInfo page = UKTagListInfo.parseJsonObj(responseObject);
		if (activity.startValue.equals("0")) {
			activity.tagList.clear();
		}
		activity.tagList.addAll(page.tagListInfos);
		activity.startValue = String.valueOf(activity.tagList.size());
		activity.tagAdapter.notifyDataSetChanged();
		activity.finishLoading(activity.pullRefreshList, page.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object errorResponse) {
		activity.finishLoading(activity.pullRefreshList, false);
	}
}
