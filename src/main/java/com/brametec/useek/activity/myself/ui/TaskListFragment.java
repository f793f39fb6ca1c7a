package com.brametec.useek.activity.myself.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.adapter.HomeItemAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TaskList;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of MyTaskActivity: the tasks the user published (type 1) or took (type 2), newest
 * first; a task opens its detail.
 */
public class TaskListFragment extends Fragment implements JsonHttpClient.ResponseCallback {
	PullToRefreshListView refreshList;
	HomeItemAdapter adapter;
	List<Task> tasks = new ArrayList<Task>();
	String lastId = "0";

	public static TaskListFragment newInstance(int type, String userId) {
		TaskListFragment fragment = new TaskListFragment();
		Bundle args = new Bundle();
		args.putInt("entertype", type);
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
		adapter = new HomeItemAdapter(getActivity(), tasks);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Task task = (Task) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), UKUseekDetailActivity.class);
				intent.putExtra("taskinfo", task);
				intent.putExtra("task_id", task.id);
				startActivity(intent);
			}
		});
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				lastId = "0";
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
		params.put("limit", "10");
		params.put("start", lastId);
		String url = getArguments().getInt("entertype") == 1 ? ApiUrls.getMyPostUrl() : ApiUrls.getMyReceiveUrl();
		JsonHttpClient.postJsonInfo(getActivity(), url, ApiUrls.getSorturlParams(params), this);
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		TaskList page = TaskList.parseJsonObj(responseObject);
		if (lastId.equals("0")) {
			tasks.clear();
		}
		tasks.addAll(page.mTaskList);
		if (tasks.size() > 0) {
			lastId = tasks.get(tasks.size() - 1).id;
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
