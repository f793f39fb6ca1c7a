/*
 * Searches friends by keyword and keeps a search history. A search sets the keyword, resets
 * pageOffset to 0, saves the keyword to history and posts kw, start and a limit of 20. The reply
 * goes to FriendSearchResponseCallback, and pull gestures go to FriendSearchRefreshListener.
 * Results live in friendList, which the adapter shares by reference, so changing that list and
 * calling notifyDataSetChanged redraws the rows. History is one comma-joined string in
 * SharedPreferences, newest first, shown in a second ListView that gets a clear-history footer
 * only once.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找好友界面
 */
public class UKFriendSeachActivity extends UKBaseActivity implements
View.OnClickListener {
	
	private ListView contentListView;	
	EditText searchEdit;
	Button cleanButton;
	TextView searchButton;
	TextView closeButton;
	RelativeLayout emptyLayout;
	PullToRefreshListView refreshListView;
	FriendListAdapter friendAdapter;
	
	String keyword;
	
	/**
	 * This is the same list object handed to FriendListAdapter, so filling or clearing it here
	 * changes what the adapter shows once it is notified.
	 */
	List<UserInfo> friendList = new ArrayList<UserInfo>();
	/**
	 * Sent as start in each search request; it is reset to 0 for every new keyword.
	 */
	int pageOffset = 0;
	boolean hasSearched = false;
	
	ListView historyList;
	/**
	 * Holds the last split of the stored history. It stays null until something has been saved,
	 * and keeps its old value when the preference is missing.
	 */
	String[] historyItems;
	/**
	 * Preference file and key for the history string, for example "bob,tom,ann," with a trailing
	 * comma after each entry.
	 */
	String historyPrefName = "search_history";
	String historyKey = "history";
	
	/** 列表项点击监听类 */
	AdapterView.OnItemClickListener itemClickListener = new FriendSearchItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_friend_seach);
		initViews();
		this.initList();
	}

	@SuppressWarnings("unchecked")
	private void initList() {
		
		// 初始化列表设置
		refreshListView.setPullLoadEnabled(true);
		// Pull-up loading stays on and pull-down refresh is off.
		refreshListView.setPullRefreshEnabled(false);
		// The inner ListView is taken from the pull wrapper, and the adapter and click listener
		// are set on it rather than on the wrapper.
		this.contentListView = (ListView)refreshListView.getRefreshableView();
		this.contentListView.setDividerHeight(0);
		friendAdapter = new FriendListAdapter(this, friendList);		
		this.contentListView.setAdapter(friendAdapter);
		this.contentListView.setOnItemClickListener(this.itemClickListener);
		
		// 加载搜索历史
		historyList.setVisibility(View.VISIBLE);
		// History is shown as soon as the screen opens, before any search.
		this.loadHistory(historyKey);
		refreshListView.setOnRefreshListener(new FriendSearchRefreshListener(this));		
	}
	
	/**
	 * Guards addFooterView so that repeated loadHistory calls add the clear footer only once.
	 */
	private boolean footerAdded = false;
	
	private void initViews() {
		
		searchEdit = (EditText) findViewById(R.id.friend_seach_input);
		cleanButton = (Button) findViewById(R.id.firend_searchClean_btn);
		searchButton = (TextView) findViewById(R.id.friend_search_tv);
		closeButton = (TextView) findViewById(R.id.friend_searchClose_tv);
		historyList = (ListView)findViewById(R.id.history_list);
		emptyLayout = (RelativeLayout)findViewById(R.id.friend_search_not_ly);
		refreshListView = (PullToRefreshListView)this.findViewById(R.id.pullToRefreshListView1);

		// 搜索监听
		searchButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		 // 编辑框变化
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
	}
	
	/** 搜索好友  */
	void searchFriends(String keyword){
		
		this.startLoadingDialog();		
		
		RequestParams privateParams = ApiUrls.geturlParamsList(this);
		privateParams.put("kw", keyword);
		// start comes from pageOffset and limit is fixed at 20.
		privateParams.put("start", String.valueOf(this.pageOffset));
		privateParams.put("limit", String.valueOf(20));		
		
		RequestParams params = ApiUrls.getSorturlParams(privateParams);
		
		JsonHttpClient.postJsonInfo(this, ApiUrls.getSearchFriendUrl(), params, 
				new FriendSearchResponseCallback(this));		
	}
	
	private void setRefreshTime(PullToRefreshListView pullListView) {
		
		pullListView.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
	}

	/**
	 * Stamps the time label on the refreshListView field, ends both pull directions whichever was
	 * active, and hands hasmore to the list.
	 */
	void finishRefresh(PullToRefreshListView pullListView, boolean hasmore) {
		
		this.setRefreshTime(refreshListView);
		
		pullListView.onPullDownRefreshComplete();
		pullListView.onPullUpRefreshComplete();
		
		pullListView.setHasMoreData(hasmore);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.friend_search_tv:
			
			// The input is trimmed, so input of only spaces counts as empty and shows the Toast.
			String seachStr = searchEdit.getText().toString().trim();			
			if (seachStr.length() > 0) {
				
				this.keyword = seachStr;
				// A new keyword restarts paging at 0 and is saved to history before the request
				// goes out.
				this.pageOffset = 0;
				this.hasSearched = true;	
				
				this.saveSearchHistory(this.historyKey, seachStr);
				
				this.searchFriends(this.keyword);
				
			} else{
				
				ToastUtils.showLongText(this, "搜索内容不能为空");
			}
			
			break;
		case R.id.firend_searchClean_btn:			
			
			// Clears the box and the results but leaves keyword, pageOffset and history as they
			// are.
			searchEdit.setText("");
			friendList.clear();
			friendAdapter.notifyDataSetChanged();
			break;
		case R.id.friend_searchClose_tv:
			finish();
			break;
		}
	}
	
	/** 保存搜索记录  */	
	private void saveSearchHistory(String key, String keyword){
		
		SharedPreferences settings = getSharedPreferences(this.historyPrefName, 0);
		String history = settings.getString(key, "");
		// Prefixing a comma wraps every entry in commas, so only whole entries match. With history
		// "tom,ann,", "ann" is found in ",tom,ann," and skipped, while "an" is not found. A new
		// "bob" is written as "bob,tom,ann,".
		if (!(","+history).contains(","+keyword+",")) {
		   StringBuilder builder = new StringBuilder(history);
		   builder.insert(0, keyword+",");
		   // Writes under historyKey; the shown caller passes that same key.
		   settings.edit().putString(this.historyKey, builder.toString()).commit();
		}
		
		// Reloading rebuilds the history adapter from the newly stored string.
		this.loadHistory(historyKey);
	}
	
	ArrayAdapter<String> historyAdapter = null;
	
	/**
	 * Reads historyKey, not the key argument, and splits on commas. String.split drops the
	 * trailing empty piece, so "bob,tom,ann," yields three items, while an empty stored string
	 * yields one empty item.
	 */
	final void loadHistory(String key) {
		
		SharedPreferences settings = getSharedPreferences(this.historyPrefName, 0);
		String history = settings.getString(this.historyKey, null);
		if (history != null) {
		  historyItems = history.split(",");
		}
		
		if (historyItems != null) {
			
			historyAdapter = new ArrayAdapter<String>(this,
					            R.layout.uk_search_history_item,historyItems);
			
			// The footer is added before setAdapter, which older ListView versions require.
			if (historyItems.length > 0 && !footerAdded) {
				
				footerAdded = true;
				historyList.addFooterView(createClearHistoryFooter());
			}
			
			historyList.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
		}
		
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();				
		}
		
		// A fresh click listener is set on every load, replacing the previous one.
		historyList.setOnItemClickListener(new SearchSuggestionClickListener(this));		
	}
	
	/** 搜索历史清除按钮 */
	private View createClearHistoryFooter() {

		// Reuses the history row layout and restyles its text view as a centered gray clear
		// button. Its height is 40 dp turned into pixels by AppUtils.dpToPx, and its click goes to
		// ClearSearchHistoryClickListener.
		View view = LayoutInflater.from(this).inflate(R.layout.uk_search_history_item, null);
		
		TextView textView = (TextView)view.findViewById(R.id.list_item1);
		textView.setText("清除历史记录");

		textView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AppUtils.dpToPx(this, 40)));
		
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(this.getResources().getColor(R.color.public_graytxt_color));
		textView.setBackgroundColor(this.getResources().getColor(R.color.public_graybg_color));
		textView.setOnClickListener(new ClearSearchHistoryClickListener(this));
		
		return view;
	}
	
	/** 列表适配器 */
	class FriendListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * items is the activity's friendList itself, not a copy, so the count and the rows follow
		 * that list.
		 */
		private List<UserInfo> items;

		public FriendListAdapter(Context context, List<UserInfo> items) {

			this.items = items;
			this.inflater = LayoutInflater.from(context);
			// ImageLoaderHelper is set up with the context before any row loads an avatar.
			ImageLoaderHelper.init(context);
		}

		/**
		 * get item count
		 */
		@Override
		public int getCount() {

			return items.size();
		}

		/**
		 * get item
		 */
		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		/**
		 * get item id
		 */
		@Override
		public long getItemId(int position) {

			// The row id is the position, so ids are not stable when the list changes.
			return position;
		}

		/**
		 * get item view
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A row is inflated only when no recycled view is offered. Child views are then looked
			// up through BannerNavigator.findCachedView, and a recycled row keeps its old name and
			// image when the entry is null.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_item_friend_listview, null);
			}
			// 首字母隐藏
			TextView catalog = BannerNavigator.findCachedView(convertView, R.id.catalog);
			// The catalog letter header in the shared row layout is hidden, since search results
			// are not grouped by letter.
			catalog.setVisibility(View.GONE);

			TextView name = BannerNavigator.findCachedView(convertView, R.id.friend_item_name);			
			ImageView imageView = BannerNavigator.findCachedView(convertView, R.id.friend_item_img);
						
			UserInfo itemInfo = items.get(position);
			if (itemInfo != null) {								
				
				name.setText(itemInfo.getUsername());
				ImageLoaderHelper.display(itemInfo.getAvatar(), imageView);				
			}
			
			return convertView;
		}
	}	
}
