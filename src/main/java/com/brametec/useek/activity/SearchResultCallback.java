package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupBodyInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * A page of groups found: a new keyword's first page replaces the results, later pages append;
 * the next page starts after the groups shown.
 */
class SearchResultCallback implements JsonHttpClient.ResponseCallback {
	final UKGroupSeachActivity activity;

	SearchResultCallback(UKGroupSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		activity.hideLoading();
		UKGroupBodyInfo page = UKGroupBodyInfo.parseJosnSearch(response);
		if (page.msgResult == null || page.msgResult.code != 0) {
			ToastUtils.showShortText(activity, page.msgResult == null ? "数据错误" : page.msgResult.msg);
			activity.finishLoad(activity.resultList, true);
			return;
		}
		if (activity.hasKeyword) {
			activity.groups.clear();
			activity.hasKeyword = false;
		}
		activity.groups.addAll(page.ownerList);
		activity.startIndex = String.valueOf(activity.groups.size());
		activity.groupAdapter.notifyDataSetChanged();
		activity.historyList.setVisibility(View.GONE);
		activity.resultList.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(activity.groups.isEmpty() ? View.VISIBLE : View.GONE);
		activity.finishLoad(activity.resultList, page.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.hideLoading();
		activity.finishLoad(activity.resultList, true);
	}
}
