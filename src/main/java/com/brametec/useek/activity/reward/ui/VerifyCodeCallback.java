package com.brametec.useek.activity.reward.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametec.useek.R;
import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.activity.reward.bean.UKRewardListInfo;
import com.brametec.useek.adapter.RewardTopicAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of UKMyRewardActivity: the user's tip requests (type 1) or the requests the user tipped
 * (type 2), from the tip-request search by user, newest first.
 */
public class VerifyCodeCallback extends Fragment implements JsonHttpClient.ResponseCallback {
	PullToRefreshListView refreshList;
	RewardTopicAdapter adapter;
	List<UKRewardInfo> rewardList = new ArrayList<UKRewardInfo>();
	String start = "0";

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
		View v = inflater.inflate(R.layout.uk_comm_listview, container, false);
		refreshList = (PullToRefreshListView) v.findViewById(R.id.comm_list_pullToRefersh);
		refreshList.setPullLoadEnabled(true);
		ListView listView = refreshList.getRefreshableView();
		adapter = new RewardTopicAdapter(getActivity(), rewardList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TopicItemClickListener(getActivity()));
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				start = "0";
				load();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load();
			}
		});
		refreshList.doPullRefreshing(true, 500);
		return v;
	}

	void load() {
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("user_id", getArguments().getString("user_id"));
		params.put("type", String.valueOf(getArguments().getInt("type")));
		params.put("start", start);
		params.put("limit", "10");
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getRewardSearchUrl(), ApiUrls.getSorturlParams(params), this);
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		UKRewardListInfo page = UKRewardListInfo.parseJsonObj(responseObject);
		if (start.equals("0")) {
			rewardList.clear();
		}
		rewardList.addAll(page.mRewardList);
		if (rewardList.size() > 0) {
			start = rewardList.get(rewardList.size() - 1).id;
		}
		adapter.notifyDataSetChanged();
		refreshList.onPullDownRefreshComplete();
		refreshList.onPullUpRefreshComplete();
		refreshList.setHasMoreData(page.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object errorResponse) {
		refreshList.onPullDownRefreshComplete();
		refreshList.onPullUpRefreshComplete();
	}
}
