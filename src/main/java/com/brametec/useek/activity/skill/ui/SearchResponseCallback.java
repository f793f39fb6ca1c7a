package com.brametec.useek.activity.skill.ui;

import android.view.View;

import com.brametec.useek.activity.skill.bean.UKSkillListInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * 按关键字搜索服务的结果: the first page of a search replaces the results, later pages add to them;
 * the next page starts after the last service shown.
 */
class SearchResponseCallback implements JsonHttpClient.ResponseCallback {
	final UKSkillByKWActivity activity;

	SearchResponseCallback(UKSkillByKWActivity skillByKWActivity) {
		activity = skillByKWActivity;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		activity.hideLoading();
		UKSkillListInfo info = UKSkillListInfo.parseJsonObj(content);
		if (info.mMsgResult.code != 0) {
			ToastUtils.showShortText(activity, info.mMsgResult.msg);
			activity.finishLoading(activity.refreshListView, true);
			return;
		}
		if (activity.page == 0) {
			activity.skills.clear();
		}
		activity.skills.addAll(info.mSkillList);
		activity.page++;
		if (info.mSkillList.size() > 0) {
			activity.startIndex = info.mSkillList.get(info.mSkillList.size() - 1).id;
		}
		activity.resultAdapter.notifyDataSetChanged();
		activity.emptyLayout.setVisibility(activity.skills.size() == 0 ? View.VISIBLE : View.GONE);
		activity.finishLoading(activity.refreshListView, info.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		activity.hideLoading();
		activity.finishLoading(activity.refreshListView, true);
	}
}
