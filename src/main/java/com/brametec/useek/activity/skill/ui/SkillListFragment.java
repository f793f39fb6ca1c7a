package com.brametec.useek.activity.skill.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.PagedListFragment;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.activity.skill.bean.UKSkillListInfo;
import com.brametec.useek.adapter.SkillListAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 服务列表: all services (type 0) or the services of one user (type 1, user_id), loaded from the
 * start whenever it shows; pull-down reloads, pull-up loads the next page. A tap opens the service.
 */
public class SkillListFragment extends PagedListFragment<UKSkillInfo> {
	private int type;
	private String userId;
	private SkillListAdapter adapter;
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
		adapter = new SkillListAdapter(getActivity(), items);
		View view = createList(inflater, container, adapter);
		promptLayout = view.findViewById(R.id.home_prompt_ly);
		((TextView) view.findViewById(R.id.comm_prompt_tv)).setText("暂无服务");
		refreshListView.getRefreshableView().setOnItemClickListener(new SkillItemClickListener(getActivity()));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		onPullDownToRefresh(refreshListView);
	}

	@Override
	protected void load() {
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		if (type == 1) {
			params.put("user_id", userId);
		}
		params.put("start", startIndex);
		params.put("limit", "10");
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getUseekHomeSkillUrl(), ApiUrls.getSorturlParams(params), this);
	}

	@Override
	protected String idOf(UKSkillInfo skill) {
		return skill.id;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		UKSkillListInfo info = UKSkillListInfo.parseJsonObj(content);
		showPage(info.mSkillList, info.next);
		promptLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
