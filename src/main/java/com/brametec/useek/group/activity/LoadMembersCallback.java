package com.brametec.useek.group.activity;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupMemberInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * A page of members: the first page replaces the list, later ones add to it; next 1 means more.
 */
class LoadMembersCallback implements JsonHttpClient.ResponseCallback {
	final UKGroupMemberActivity activity;

	LoadMembersCallback(UKGroupMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		activity.hideLoading();
		UKGroupMemberInfo page = UKGroupMemberInfo.parseJsonObj(response);
		if (page.msgResult.code != JsonHttpClient.API_STATUS_OK) {
			ToastUtils.showShortText(activity, page.msgResult.msg);
		} else {
			if ("0".equals(activity.startOffset)) {
				UKGroupMemberActivity.members.clear();
			}
			UKGroupMemberActivity.members.addAll(page.listUser);
			activity.startOffset = String.valueOf(UKGroupMemberActivity.members.size());
			activity.adapter.notifyDataSetChanged();
		}
		UKGroupMemberActivity.finishRefresh(activity.scrollView, page.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.hideLoading();
		UKGroupMemberActivity.finishRefresh(activity.scrollView, true);
		JsonHttpClient.checkFailureResponse(activity);
	}
}
