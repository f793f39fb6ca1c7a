package com.brametec.useek.activity.reward.ui;

import android.view.View;

import com.brametec.useek.activity.reward.bean.UKRewardListInfo;
import com.brametec.useek.api.JsonHttpClient;

/**
 * A page of the topic search: the first page replaces the list, later ones add to it; the next
 * page starts after the last request shown.
 */
class RewardSearchResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKRewardTopicSearchActivity activity;

	RewardSearchResponseHandler(UKRewardTopicSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		UKRewardListInfo page = UKRewardListInfo.parseJsonObj(responseObject);
		if (activity.start.equals("0")) {
			activity.rewardList.clear();
		}
		activity.rewardList.addAll(page.mRewardList);
		if (activity.rewardList.size() > 0) {
			activity.start = activity.rewardList.get(activity.rewardList.size() - 1).id;
		}
		activity.adapter.notifyDataSetChanged();
		activity.promptLayout.setVisibility(activity.rewardList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.finishRefresh(activity.refreshList, page.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object errorResponse) {
		activity.finishRefresh(activity.refreshList, false);
	}
}
