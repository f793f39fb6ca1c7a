package com.brametec.useek.activity.myself.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brametec.useek.activity.PagedListFragment;
import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.adapter.HomeItemAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TaskList;
import com.loopj.android.http.RequestParams;

/**
 * A page of MyTaskActivity: the tasks the user published (type 1) or took (type 2), newest
 * first; a task opens its detail.
 */
public class TaskListFragment extends PagedListFragment<Task> {
	HomeItemAdapter adapter;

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
		adapter = new HomeItemAdapter(getActivity(), items);
		View v = createList(inflater, container, adapter);
		refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Task task = (Task) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), UKUseekDetailActivity.class);
				intent.putExtra("taskinfo", task);
				intent.putExtra("task_id", task.id);
				startActivity(intent);
			}
		});
		refreshListView.doPullRefreshing(true, 500);
		return v;
	}

	@Override
	protected void load() {
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("user_id", getArguments().getString("user_id"));
		params.put("limit", "10");
		params.put("start", startIndex);
		String url = getArguments().getInt("entertype") == 1 ? ApiUrls.getMyPostUrl() : ApiUrls.getMyReceiveUrl();
		JsonHttpClient.postJsonInfo(getActivity(), url, ApiUrls.getSorturlParams(params), this);
	}

	@Override
	protected String idOf(Task task) {
		return task.id;
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		TaskList page = TaskList.parseJsonObj(responseObject);
		showPage(page.mTaskList, page.next);
	}
}
