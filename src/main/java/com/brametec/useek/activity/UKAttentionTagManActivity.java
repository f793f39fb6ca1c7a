/*
 * Shows the users who follow one tag in a pull-to-refresh list, fetched from the server up to
 * twenty at a time. onCreate reads the tag name and count from the launching intent and quits with
 * a toast when the name is empty. Otherwise it wires up the title, the list, its adapter, item
 * clicks and the pull-refresh listener. Rows come from the shared items list through
 * AttentionTagAdapter, and loadPage posts each page request with the reply handed to
 * AttentionTagListCallback. Stopping a scroll on the last row asks for another page from
 * startIndex, and finishLoading closes both pull indicators and sets whether more data can be
 * pulled.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKAttentionTagManActivity extends UKBaseActivity implements
		OnScrollListener {
	PullToRefreshListView refreshList;
	private ListView listView;
	private final String TAG = UKAttentionTagManActivity.class.getSimpleName();
	UKAttentionTagManActivity.AttentionTagAdapter adapter;
	String startIndex = "0";
	boolean loading = false;
	private int lastVisibleItem = 0;
	/**
	 * The adapter keeps a reference to this same list object, so its rows always reflect whatever
	 * this list holds.
	 */
	List<UserInfo> items = new ArrayList<UserInfo>();// 列表数据源
	private String tagName;
	private int tagCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_comm_listview);
		initList();
	}

	/**
	 * 初始化列表布局
	 */
	private void initList() {

		
		tagName = this.getIntent().getStringExtra("tagname");
		tagCount = this.getIntent().getIntExtra("tag_count", 0);
		// A missing or empty tag name ends the screen before any view is set up, because every
		// page request filters by this name.
		if (TextUtils.isEmpty(tagName)) {
			ToastUtils.showShortText(this, getString(R.string.data_error));
			finish();
			return;
		}
		
		TitleBar titleBar = new TitleBar(this, R.id.titlebar);
		titleBar.leftView.setVisibility(View.VISIBLE);
		// With a count of 12 the title shows 12, the follow text and the tag name; when the count
		// extra is absent the title starts with 0.
		titleBar.titleView.setText(tagCount + "人关注了" + tagName + "标签");
		
		refreshList = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
		refreshList.setPullLoadEnabled(true);
		listView = (ListView) refreshList.getRefreshableView();

		 refreshList.doPullRefreshing(true, 500); 
		// 标签更新时间
		updateLastUpdatedLabel(refreshList);
		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		// 去除子项点击任何效果
		listView.setSelector(R.color.android_transparent);
		// 设置adapter 初始化数据
		adapter = new UKAttentionTagManActivity.AttentionTagAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// 下拉刷新监听
		refreshList.setOnRefreshListener(new AttentionTagPullRefreshListener(this));
	}
	/**
	 * Created when the activity object is constructed, before onCreate runs, and attached to the
	 * list in initList.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AttentionTagItemClickListener(this);
	

	/**
	 * 从指定位置加载一页数据
	 * 
	 * @param startIndex
	 */

	void loadPage(String startIndex) {
		// Each page asks for up to 20 users of this tag from the given offset; getSorturlParams
		// receives the parameters only after every field has been put.
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("tag", tagName);
		params.put("start", startIndex);
		params.put("limit", "20");
		params = ApiUrls.getSorturlParams(params);
		// The reply goes to AttentionTagListCallback, which is given this activity.
		JsonHttpClient.postJsonInfo(this, ApiUrls.getAttentionTagManUrl(), params,
				new AttentionTagListCallback(this));

	}

	/**
	 * 上拉下拉刷新的时间标签
	 * 
	 * @param PullRefreshListView
	 */
	private void updateLastUpdatedLabel(PullToRefreshListView PullRefreshListView) {
		// 设置最后更新日期
		String lastTimeTip = DateTimeUtils.getCurrentShortDateTime();
		PullRefreshListView.setLastUpdatedLabel(lastTimeTip);
	}


	/**
	 * Ends both the pull-down and pull-up states in one call, so the caller need not know which
	 * gesture started the load; the second argument is passed to setHasMoreData unchanged.
	 */
	final void finishLoading(PullToRefreshListView mPullToRefreshListView,
			boolean pullUp) {
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();

		mPullToRefreshListView.setHasMoreData(pullUp);
	}


	/**************** 处理列表adater *****************/
	/**
	 * 解析列表item数据
	 */

	class AttentionTagAdapter extends BaseAdapter {
		private List<UserInfo> items;
		private LayoutInflater inflater;

		public AttentionTagAdapter(Context context, List<UserInfo> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
			ImageLoaderHelper.init(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; otherwise the recycled
			// row's views are reused and overwritten below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_alltag_list_item,
						null);
			}
			TextView tagUserNameTv;
			ImageView tagUserImg;
			TextView tagCount = (TextView) AppUtils.findCachedView(convertView,
					R.id.tag_item_count_tv);
			tagUserNameTv = (TextView) AppUtils.findCachedView(convertView, R.id.tag_item_name_tv);
			tagUserImg = (ImageView) AppUtils.findCachedView(convertView, R.id.tag_item_ico_img);

			
			TextView tagChar = (TextView) AppUtils.findCachedView(convertView,
					R.id.tag_item_char_tv);
			// The count is hidden but keeps its space, while the letter field is removed from the
			// layout entirely.
			tagCount.setVisibility(View.INVISIBLE);
			tagChar.setVisibility(View.GONE);

			
			UserInfo tagItem = items.get(pos);
			// A null entry leaves a recycled row showing the previous user's name and picture.
			if (tagItem != null) {
				tagUserNameTv.setText(tagItem.getUsername());
				// 图片下载
 				if(tagItem.getAvatar()!=null){
					ImageLoaderHelper.display(tagItem.getAvatar(), tagUserImg);
				}else{
					// Setting the default picture here matters on recycled rows, which would
					// otherwise keep the last avatar shown.
					tagUserImg.setImageResource(R.drawable.face2);
				}
			}
			return convertView;
		}

	}

	/**
	 * 滚动到最后一项时加载下一页
	 */

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Worked case: with 20 rows, 10 visible starting at row 10, lastVisibleItem is 19, which
		// equals the last index 19, so a page is requested once scrolling stops.
		int itemsLastIndex = view.getAdapter().getCount() - 1; // 数据集最后一项的索引
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == itemsLastIndex) {

			loading = false;
			loadPage(startIndex);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the bottom visible row, read by onScrollStateChanged when the list comes to
		// rest.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

	}

}
