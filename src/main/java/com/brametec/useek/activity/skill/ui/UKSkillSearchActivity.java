/*
 * Lists the service listings of one category, taking the category id and title from the intent. It
 * loads pages of 10 by start offset and rank and hands each reply to SkillListResponseCallback.
 * Loads come from an automatic pull refresh on opening, from pull gestures through
 * SkillRefreshListener, and from scrolling to the last row. isLoading is set in loadSkills and
 * cleared in finishLoading, so the scroll trigger never starts a second request while one is
 * pending.
 */
package com.brametec.useek.activity.skill.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.adapter.SkillListAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKSkillSearchActivity extends UKBaseActivity implements
		AbsListView.OnScrollListener {

	public Context context;
	PullToRefreshListView refreshListView;
	private ListView listView;
	SkillListAdapter adapter;
	LinearLayout promptLayout;
	TextView promptText;
	private String cateId = null;
	private int pageOffset = 0;
	/**
	 * Index of the last visible row, kept current by onScroll and compared in
	 * onScrollStateChanged.
	 */
	private int lastVisibleIndex = 0;
	boolean isLoading = false;
	/**
	 * Sent as the "start" and "rank" parameters of each request.
	 */
	String startIndex = "0", sortRank = "0";
	private String categoryTitle;
	List<UKSkillInfo> skills = new ArrayList<UKSkillInfo>();

	AdapterView.OnItemClickListener itemClickListener = new SkillItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_comm_listview);

		context = this;
		setupViews();

	}

	private void setupViews() {

		cateId = getIntent().getStringExtra("cate_id");
		categoryTitle = getIntent().getStringExtra("title");

		TitleBar mTitleBar = new TitleBar(this, R.id.titlebar);
		mTitleBar.titleText.setText(categoryTitle);
		mTitleBar.backView.setVisibility(View.VISIBLE);

		refreshListView = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
		promptLayout = (LinearLayout) findViewById(R.id.home_prompt_ly);
		promptText = (TextView) findViewById(R.id.comm_prompt_tv);
		promptText.setText("无信息");

		refreshListView.setVisibility(View.VISIBLE);
		listView = refreshListView.getRefreshableView();

		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setPullLoadEnabled(true);
		// Starts a pull refresh as the screen opens, so the first page loads without a gesture.
		refreshListView.doPullRefreshing(true, 500);

		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		adapter = new SkillListAdapter(this, skills);
		listView.setAdapter(adapter);
		listView.setSelector(R.color.android_transparent);
		listView.setOnItemClickListener(itemClickListener);

		refreshListView.setOnRefreshListener(new SkillRefreshListener(this));

	}

	final void loadSkills() {

		RequestParams requestParams = ApiUrls.geturlParamsList(this);
		requestParams.put("cate_id", cateId);
		requestParams.put("start", String.valueOf(startIndex));
		requestParams.put("rank", sortRank);
		requestParams.put("limit", "10");

		requestParams = ApiUrls.getSorturlParams(requestParams);

		isLoading = true;
		JsonHttpClient.postJsonInfo(this, ApiUrls.getUseekHomeSkillUrl(),
				requestParams, new SkillListResponseCallback(this));
	}

	private void updateRefreshTime(PullToRefreshListView refreshView) {
		refreshView.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
	}

	/**
	 * Clears isLoading and completes both pull directions; hasMore controls whether more pull-up
	 * loads are offered.
	 */
	void finishLoading(PullToRefreshListView refreshView,
			boolean hasMore) {
		updateRefreshTime(refreshListView);
		isLoading = false;
		refreshView.onPullDownRefreshComplete();
		refreshView.onPullUpRefreshComplete();
		refreshView.setHasMoreData(hasMore);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Example: with 10 rows, firstVisibleItem 6 and visibleItemCount 4 give lastVisibleIndex
		// 9, which equals lastDataIndex 9, so stopping there loads more.
		int totalItemCount = view.getAdapter().getCount();
		int lastDataIndex = totalItemCount - 1;

		// load the next page once scrolling stops on the last item
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (lastVisibleIndex == lastDataIndex) && !isLoading) {

			// isLoading stays set until the pending request finishes, so loads do not overlap.
			loadSkills();

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The position of the last row on screen, e.g. 6 + 4 - 1 = 9.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

}
