/*
 * Shows a pull-to-refresh list of tasks for one of three entry types read from the arguments: 0
 * asks for the "latest" feed, 1 for "tag" and 2 for "follow", and the last two depend on the
 * signed-in user. On start it fills the list from a database cache keyed by type and user, then
 * triggers a pull refresh. Every request goes through requestTaskList with lastTaskId as the start
 * cursor. TaskListResponseCallback fills taskList, moves the cursor and rewrites the cache.
 * TaskRefreshListener and the scroll handler set isPullRefresh to choose whether a reply replaces
 * the list or appends to it.
 */
package com.brametec.useek.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.adapter.HomeItemAdapter;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.model.Task;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class TaskListFragment extends Fragment implements AbsListView.OnScrollListener {

	final String tag = TaskListFragment.class.getSimpleName();
	PullToRefreshListView refreshListView;
	protected ListView listView;
	HomeItemAdapter taskAdapter;
	/**
	 * Index of the last visible row, kept current by onScroll and compared with the last adapter
	 * index when scrolling stops.
	 */
	private int lastVisiblePosition = 0;
	List<Task> taskList = new ArrayList<Task>();
	/**
	 * Read from "entertype" in onCreate, defaulting to 0; it picks the request type, the cache key
	 * and the header action.
	 */
	int entryType;
	/**
	 * Start cursor for the next request: "0" means from the top, otherwise it is the id of the
	 * last task loaded. onResume also treats "0" as a sign that types 1 and 2 have not loaded yet.
	 */
	String lastTaskId = "0";
	/**
	 * True when the next reply should replace taskList instead of being appended; the refresh
	 * listener sets it and scroll paging clears it.
	 */
	boolean isPullRefresh = false;
	LinearLayout promptLayout;
	private ImageView tagImage;
	TextView promptText;

	public static TaskListFragment newInstance(int type) {
		TaskListFragment f = new TaskListFragment();
		Bundle args = new Bundle();
		args.putInt("entertype", type);
		f.setArguments(args);
		return f;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entryType = getArguments().getInt("entertype", 0);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.uk_comm_listview, container, false);
		refreshListView = (PullToRefreshListView) v.findViewById(R.id.comm_list_pullToRefersh);
		promptLayout = (LinearLayout) v.findViewById(R.id.home_prompt_ly);
		tagImage = (ImageView) v.findViewById(R.id.home_showtag_img);
		promptText = (TextView) v.findViewById(R.id.comm_prompt_tv);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageLoaderHelper.init(getActivity());
		refreshListView.setPullLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		refreshListView.doPullRefreshing(true, 500L);
		updateLastUpdatedLabel(refreshListView);
		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.android_transparent);
		taskAdapter = new HomeItemAdapter(getActivity(), taskList);
		listView.setAdapter(taskAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// Replaces the listener set above with PauseOnScrollListener, which pauses image loading
		// while scrolling or flinging and forwards scroll events to this fragment, so onScroll and
		// onScrollStateChanged still run.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader, true, true, this));
		refreshListView.setOnRefreshListener(new TaskRefreshListener(this));
		tagImage.setOnClickListener(new HeaderActionClickListener(this));
		//first Use fileCache
		String key = "";
		if(entryType == 0)
		{
			key = ApiUrls.HOME_FRAGMENT_NEW;
		}else if(ApiUrls.mUserInfo !=null && entryType == 1)
		{
			key = ApiUrls.HOME_FRAGMENT_TAG + ApiUrls.mUserInfo.uid;
		}else if(ApiUrls.mUserInfo !=null && entryType == 2)
		{
			key = ApiUrls.HOME_FRAGMENT_FRIEND + ApiUrls.mUserInfo.uid;
		}
		DatabaseTables dbTables = new DatabaseTables(getActivity());
		String sqliteDB = dbTables.getSqlSerial();
		FileCacheBean fileCache = DatabaseTables.getSerializableFromDatabases(sqliteDB, new String[]{key});
		if(fileCache !=null)
		{
			// The cached object is cast back to a task list, and its last task's id becomes the
			// cursor so the next page continues after the cached items.
			List<Task> list = (ArrayList<Task>)fileCache.obj;
			if(list !=null && list.size()>0)
			{
				taskList.addAll(list);
				lastTaskId = taskList.get(taskList.size()-1).id;
			}
			
		}
		
	}

	/**
	 * click listener of the task list item.
	 */
	AdapterView.OnItemClickListener itemClickListener = new TaskItemClickListener(this);

	public void scrollToTopAndRefresh() {
		listView.setSelection(0);
		refreshListView.doPullRefreshing(true, 500L);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Types 1 and 2 follow the sign-in state: when signed in with nothing loaded yet, the
		// first page is requested; when signed out, the list and cursor are reset.
		if (entryType == 1 || entryType == 2) {
			if (ApiUrls.mUserInfo != null) {
				if (lastTaskId.equals("0"))
				{
					requestTaskList(lastTaskId);
				}
			} else {
				taskList.clear();
				lastTaskId = "0";
				taskAdapter.notifyDataSetChanged();
			}
		}	
	}



	void requestTaskList(String lastTid) {

		// Replies and paging can call this after the fragment has detached; with no activity there
		// is no context for params or the request, so it returns.
		if (getActivity() == null) {
			return;
		}
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		if (entryType == 0) {
			params.put("type", "latest");
		} else if (entryType == 1) {
			params.put("type", "tag");
		} else if (entryType == 2) {
			params.put("type",
					"follow");
		}
		// Example: a first page sends start=0, and a later page sends the id of the last task
		// already shown.
		params.put("start", lastTid);
		params = ApiUrls.getSorturlParams(params);
		String url = ApiUrls.getUseekHomeUrl();
		JsonHttpClient.postJsonInfo(getActivity(), url, params,
				new TaskListResponseCallback(this));
	}


	private void updateLastUpdatedLabel(PullToRefreshListView refreshListView) {
		String label = DateTimeUtils.getCurrentShortDateTime();
		refreshListView.setLastUpdatedLabel(label);
	}

	/**
	 * Ends both the pull-down and pull-up states whichever one started the load, then records
	 * whether more pages may follow; scroll paging checks that flag.
	 */
	final void finishLoading(PullToRefreshListView refreshListView, boolean hasMoreData) {
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setHasMoreData(hasMoreData);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling stops with the last item visible and the last
		// reply said more may follow.
		int itemsLastIndex = view.getAdapter().getCount() - 1; // 数据集最后一项的索引
		// Example: with 30 items, itemsLastIndex is 29; if onScroll last saw rows 22 to 29,
		// lastVisiblePosition is 29 and the next page is requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisiblePosition == itemsLastIndex && refreshListView.hasMoreData()) {
			isPullRefresh = false;

			requestTaskList(lastTaskId);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: first visible row 22 with 8 rows visible gives 22 + 8 - 1 = 29.
		lastVisiblePosition = firstVisibleItem + visibleItemCount -1;
	}
}
