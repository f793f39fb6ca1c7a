/*
 * Searches service listings by keyword and keeps a local search history. A search starts from the
 * search button or from a "searchKeyword" intent extra. Either way it records the keyword in
 * SharedPreferences, then posts the keyword with a start offset and a page size of 10, handing the
 * reply to SearchResponseCallback. History is stored as one comma-joined string with the newest
 * entry first and is shown in a list with a clear footer. The current keyword, page, offset and
 * active flag are kept on fields so the listener and callback classes can continue paging.
 */
package com.brametec.useek.activity.skill.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.adapter.SkillListAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKSkillByKWActivity extends UKBaseActivity implements
		View.OnClickListener {

	/**
	 * 服务按关键字搜索以及历史记录
	 */
	TextView searchText, closeText;
	EditText keywordEdit;
	Button cleanButton;
	ListView historyList;

	PullToRefreshListView refreshListView;
	private ListView resultListView;
	RelativeLayout emptyLayout;
	SkillListAdapter resultAdapter;

	private String keyword;
	String searchKeyword;
	/**
	 * SharedPreferences file and key that hold the comma-joined history string.
	 */
	String historyPrefName = "search_history";
	String historyKey = "skill_history";

	String[] historyItems;
	List<UKSkillInfo> skills = new ArrayList<UKSkillInfo>();

	/**
	 * Reset when a new search starts from the button; sent as the "start" offset of each request.
	 */
	int page = 0;
	String startIndex = "0";
	boolean searchActive = false;

	AdapterView.OnItemClickListener itemClickListener = new SkillItemClickListener(
			this);

	private boolean footerAdded = false;
	ArrayAdapter<String> historyAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_friend_seach);
		initViews();
		setupListView();
	}

	private void setupListView() {
		refreshListView.setPullLoadEnabled(true);
		// Only pull-up loading of more results is enabled; pull-down refresh is off.
		refreshListView.setPullRefreshEnabled(false);
		resultListView = refreshListView.getRefreshableView();
		resultListView.setDividerHeight(0);
		resultAdapter = new SkillListAdapter(this, skills);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(itemClickListener);

		refreshListView.setOnRefreshListener(new SearchRefreshListener(this));

		keyword = getIntent().getStringExtra("searchKeyword");

		// A keyword passed in the intent is shown with the cursor at its end, saved to history and
		// searched immediately.
		if (!TextUtils.isEmpty(keyword)) {
			keywordEdit.setText(keyword);
			keywordEdit.setSelection(keyword.length());
			searchKeyword = keyword;
			page = 0;
			searchActive = true;
			saveSearchHistory(historyKey, keyword);
			searchSkills(keyword);
		}
	}

	private void initViews() {

		keywordEdit = (EditText) findViewById(R.id.friend_seach_input);
		keywordEdit.setHint("根据关键字搜索服务");
		cleanButton = (Button) findViewById(R.id.firend_searchClean_btn);
		searchText = (TextView) findViewById(R.id.friend_search_tv);
		closeText = (TextView) findViewById(R.id.friend_searchClose_tv);
		historyList = (ListView) findViewById(R.id.history_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.friend_search_not_ly);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);

		searchText.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		closeText.setOnClickListener(this);

		keywordEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Requests up to 10 results from startIndex for the given keyword and shows the loading
	 * indicator until the callback responds.
	 */
	void searchSkills(String keyword) {
		showLoading();

		RequestParams requestParams = ApiUrls.geturlParamsList(this);
		requestParams.put("kw", keyword);
		requestParams.put("start", startIndex);
		requestParams.put("limit", "10");

		requestParams = ApiUrls.getSorturlParams(requestParams);

		JsonHttpClient.postJsonInfo(this, ApiUrls.getSearchSkillUrl(),
				requestParams, new SearchResponseCallback(this));
	}

	private void updateRefreshTime(PullToRefreshListView refreshView) {
		refreshView.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
	}

	/**
	 * Ends both pull directions, whatever started the load, and hasMore controls whether further
	 * pull-up loads are offered.
	 */
	void finishLoading(PullToRefreshListView refreshView,
			boolean hasMore) {
		updateRefreshTime(refreshListView);
		refreshView.onPullDownRefreshComplete();
		refreshView.onPullUpRefreshComplete();
		refreshView.setHasMoreData(hasMore);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.firend_searchClean_btn:
			// Clears the keyword and the shown results; the saved history is left untouched.
			keywordEdit.setText("");
			skills.clear();
			resultAdapter.notifyDataSetChanged();
			break;
		case R.id.friend_search_tv:
			// The keyword is trimmed, so input of only spaces counts as empty and shows a toast
			// instead of searching.
			String keyword = keywordEdit.getText().toString().trim();
			if (keyword.length() > 0) {
				searchKeyword = keyword;
				page = 0;
				startIndex = "0";
				searchActive = true;
				saveSearchHistory(historyKey, keyword);
				searchSkills(keyword);
			} else {
				ToastUtils.showShortText(this, "搜索内容不能为空");
			}
			break;
		case R.id.friend_searchClose_tv:
			finish();
			break;
		}
	}

	/**
	 * The stored string ends with a comma, and prefixing one lets the first entry match too. For
	 * example, stored "b,a," becomes ",b,a,", which contains ",a,", so "a" is skipped; "c" is new
	 * and is stored as "c,b,a,". The list is reloaded either way.
	 */
	private void saveSearchHistory(String key, String text) {
		SharedPreferences preferences = getSharedPreferences(historyPrefName,
				Context.MODE_PRIVATE);
		String currentHistory = preferences.getString(key, "");
		boolean isContain = ("," + currentHistory).contains("," + text + ",");
		if (!isContain) {
			StringBuilder builder = new StringBuilder(currentHistory);
			builder.insert(0, text + ",");
			preferences.edit().putString(historyKey, builder.toString())
					.commit();
		}
		loadHistory(historyKey);
	}

	final void loadHistory(String key) {
		SharedPreferences preferences = getSharedPreferences(historyPrefName,
				Context.MODE_PRIVATE);
		String historyString = preferences.getString(historyKey, null);
		if (historyString != null) {
			// split drops the trailing empty piece, so "c,b,a," gives three items.
			historyItems = historyString.split(",");
		}

		if (historyItems != null) {
			// The adapter is recreated on each call so the list reflects the latest stored string.
			historyAdapter = new ArrayAdapter<String>(this,
					R.layout.uk_search_history_item, historyItems);

			if (historyItems != null && historyItems.length > 0
					&& !footerAdded) {
				// footerAdded ensures the clear-history footer is added only once across repeated
				// loads.
				footerAdded = true;
				historyList.addFooterView(createHistoryFooter());
			}
			historyList.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
		}

		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}

		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	/**
	 * 清除历史纪录
	 */
	private View createHistoryFooter() {
		// The footer reuses the history row layout but is 40dp tall, centered and grey; clicks go
		// to ClearHistoryClickListener.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.uk_search_history_item, null);
		TextView textView = (TextView) headerView.findViewById(R.id.list_item1);
		textView.setText("清除历史记录");
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AppUtils.dpToPx(this, 40f)));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(
				R.color.public_graytxt_color));
		textView.setBackgroundColor(getResources().getColor(
				R.color.public_graybg_color));
		textView.setOnClickListener(new ClearHistoryClickListener(this));
		return headerView;
	}

}
