package com.brametec.useek.activity.reward.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brametec.useek.activity.PagedListFragment;
import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.activity.reward.bean.UKRewardListInfo;
import com.brametec.useek.adapter.RewardTopicAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * A page of UKMyRewardActivity: the user's tip requests (type 1) or the requests the user tipped
 * (type 2), from the tip-request search by user, newest first.
 */
public class VerifyCodeCallback extends PagedListFragment<UKRewardInfo> {
	RewardTopicAdapter adapter;

	static VerifyCodeCallback newFragment(int type, String userId) {
		VerifyCodeCallback fragment = new VerifyCodeCallback();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("user_id", userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		adapter = new RewardTopicAdapter(getActivity(), items);
		View v = createList(inflater, container, adapter);
		refreshListView.getRefreshableView().setOnItemClickListener(new TopicItemClickListener(getActivity()));
		refreshListView.doPullRefreshing(true, 500);
		return v;
	}

	@Override
	protected void load() {
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("user_id", getArguments().getString("user_id"));
		params.put("type", String.valueOf(getArguments().getInt("type")));
		params.put("start", startIndex);
		params.put("limit", "10");
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getRewardSearchUrl(), ApiUrls.getSorturlParams(params), this);
	}

	@Override
	protected String idOf(UKRewardInfo reward) {
		return reward.id;
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		UKRewardListInfo page = UKRewardListInfo.parseJsonObj(responseObject);
		showPage(page.mRewardList, page.next);
	}
}
