package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKChatBlackInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * The blacklist from the server: the users shown, or the empty notice when there are none.
 */
class BlackListCallback implements JsonHttpClient.ResponseCallback {
	final UKChatBlackManageActivity activity;

	BlackListCallback(UKChatBlackManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		activity.hideLoading();
		UKChatBlackInfo info = UKChatBlackInfo.parseJsonObj(response);
		if (info.msgResult == null || info.msgResult.code != 0) {
			ToastUtils.showShortText(activity, info.msgResult == null ? "数据错误" : info.msgResult.msg);
			return;
		}
		activity.users.clear();
		activity.users.addAll(info.listUser);
		activity.adapter.notifyDataSetChanged();
		activity.contentLayout.setVisibility(activity.users.isEmpty() ? View.GONE : View.VISIBLE);
		activity.emptyLayout.setVisibility(activity.users.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
