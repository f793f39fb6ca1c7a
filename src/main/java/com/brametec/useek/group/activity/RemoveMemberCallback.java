package com.brametec.useek.group.activity;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * The member is out of the circle: the row at position goes.
 */
class RemoveMemberCallback implements JsonHttpClient.ResponseCallback {
	final UKGroupMemberActivity activity;
	private final int position;

	RemoveMemberCallback(UKGroupMemberActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		if (JsonHttpClient.checkResponse(activity, response.toString())) {
			UKGroupMemberActivity.members.remove(position);
			activity.adapter.notifyDataSetChanged();
			ToastUtils.showShortText(activity, "已移出友赏圈");
		}
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		JsonHttpClient.checkFailureResponse(activity);
	}
}
