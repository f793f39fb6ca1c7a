package com.brametec.useek.activity.reward.ui;

import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

import org.json.JSONObject;

/**
 * A page of the users who tipped: the first page replaces the list, later ones add to it; the
 * next page starts after the last tip shown.
 */
class RewardPayListResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKRewardUserListActivity activity;

	RewardPayListResponseHandler(UKRewardUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		JSONObject json = (JSONObject) responseObject;
		if (json.optInt("error_code") != 200) {
			ToastUtils.showShortText(activity, json.optString("error_info"));
			activity.finishRefresh(activity.refreshList, false);
			return;
		}
		UKRewardInfo.RewardMember page = JsonHttpClient.getObject(json.optString("error_info"),
				new UKRewardInfo.RewardMember());
		if (activity.start.equals("0")) {
			activity.rewardItems.clear();
		}
		activity.rewardItems.addAll(page.rewardItemList);
		if (activity.rewardItems.size() > 0) {
			activity.start = activity.rewardItems.get(activity.rewardItems.size() - 1).id;
		}
		activity.adapter.notifyDataSetChanged();
		activity.finishRefresh(activity.refreshList, page.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object errorResponse) {
		activity.finishRefresh(activity.refreshList, false);
	}
}
