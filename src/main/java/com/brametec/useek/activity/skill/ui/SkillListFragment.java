package com.brametec.useek.activity.skill.ui;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.activity.skill.bean.UKSkillListInfo;
import com.brametec.useek.adapter.SkillListAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

/**
 * 服务列表: all services (type 0) or the services of one user (type 1, user_id), loaded from the
 * start whenever it shows; pull-down reloads, pull-up loads the next page. A tap opens the service.
 */
public class SkillListFragment extends Fragment implements JsonHttpClient.ResponseCallback,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private int type;
	private String userId;
	private String startIndex = "0";
	private List<UKSkillInfo> skills = new ArrayList<UKSkillInfo>();
	private SkillListAdapter adapter;
	private PullToRefreshListView refreshListView;
	private View promptLayout;

	public static SkillListFragment newInstance(int type, String userId) {
		SkillListFragment fragment = new SkillListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("user_id", userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		type = getArguments().getInt("type");
		userId = getArguments().getString("user_id");
		View view = inflater.inflate(R.layout.uk_comm_listview, container, false);
		promptLayout = view.findViewById(R.id.home_prompt_ly);
		((TextView) view.findViewById(R.id.comm_prompt_tv)).setText("暂无服务");
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.comm_list_pullToRefersh);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setOnRefreshListener(this);
		adapter = new SkillListAdapter(getActivity(), skills);
		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView.getRefreshableView().setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		onPullDownToRefresh(refreshListView);
	}

	private void loadSkills() {
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		if (type == 1) {
			params.put("user_id", userId);
		}
		params.put("start", startIndex);
		params.put("limit", "10");
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getUseekHomeSkillUrl(), ApiUrls.getSorturlParams(params), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startIndex = "0";
		loadSkills();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadSkills();
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		UKSkillListInfo info = UKSkillListInfo.parseJsonObj(content);
		if ("0".equals(startIndex)) {
			skills.clear();
		}
		skills.addAll(info.mSkillList);
		if (info.mSkillList.size() > 0) {
			startIndex = info.mSkillList.get(info.mSkillList.size() - 1).id;
		}
		adapter.notifyDataSetChanged();
		promptLayout.setVisibility(skills.size() == 0 ? View.VISIBLE : View.GONE);
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setHasMoreData(info.next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), UKSkillDetailActivity.class);
		intent.putExtra("skill_id", skills.get(position).id);
		intent.putExtra("skillinfo", skills.get(position));
		startActivity(intent);
	}
}
