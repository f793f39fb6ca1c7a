package com.brametec.useek.activity;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brametec.useek.R;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;

/**
 * A list on uk_comm_listview loaded a page at a time (the pages of my orders, services, tasks and
 * tip requests): pull-down loads from the start, pull-up loads the page after the last item shown.
 */
public abstract class PagedListFragment<T> extends Fragment implements JsonHttpClient.ResponseCallback,
		PullToRefreshBase.OnRefreshListener<ListView> {
	/** The last item's id, sent as "start"; "0" asks for the first page. */
	protected String startIndex = "0";
	protected List<T> items = new ArrayList<T>();
	protected PullToRefreshListView refreshListView;
	private BaseAdapter adapter;

	/** The layout with the adapter's list, whose pulls load pages. */
	protected View createList(LayoutInflater inflater, ViewGroup container, BaseAdapter adapter) {
		this.adapter = adapter;
		View view = inflater.inflate(R.layout.uk_comm_listview, container, false);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.comm_list_pullToRefersh);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setOnRefreshListener(this);
		refreshListView.getRefreshableView().setAdapter(adapter);
		return view;
	}

	/** Asks for the page after startIndex, answered to this fragment. */
	protected abstract void load();

	protected abstract String idOf(T item);

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startIndex = "0";
		load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		load();
	}

	/** A page from the start replaces the list, a later one adds to it; next 1: more pages follow. */
	protected void showPage(List<T> page, int next) {
		if ("0".equals(startIndex)) {
			items.clear();
		}
		items.addAll(page);
		if (items.size() > 0) {
			startIndex = idOf(items.get(items.size() - 1));
		}
		adapter.notifyDataSetChanged();
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setHasMoreData(next == 1);
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
	}
}
