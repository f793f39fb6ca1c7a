package com.brametec.useek.activity.skill.ui;

import android.view.View;

import com.brametec.useek.activity.skill.bean.UKSkillListInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * 分类服务列表: a page requested from the start replaces the list, a later one adds to it; the next
 * page starts after the last service shown.
 */
class SkillListResponseCallback implements JsonHttpClient.ResponseCallback {
	final UKSkillSearchActivity activity;
	private final boolean fromStart;

	SkillListResponseCallback(UKSkillSearchActivity skillSearchActivity) {
		activity = skillSearchActivity;
		fromStart = "0".equals(activity.startIndex);
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		UKSkillListInfo info = UKSkillListInfo.parseJsonObj(content);
		if (info.mMsgResult.code != 0) {
			ToastUtils.showShortText(activity, info.mMsgResult.msg);
			activity.finishLoading(activity.refreshListView, true);
			return;
		}
		if (fromStart) {
			activity.skills.clear();
		}
		activity.skills.addAll(info.mSkillList);
		if (info.mSkillList.size() > 0) {
			activity.startIndex = info.mSkillList.get(info.mSkillList.size() - 1).id;
		}
		activity.adapter.notifyDataSetChanged();
		activity.promptLayout.setVisibility(activity.skills.size() == 0 ? View.VISIBLE : View.GONE);
		activity.finishLoading(activity.refreshListView, info.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		activity.finishLoading(activity.refreshListView, true);
	}
}
