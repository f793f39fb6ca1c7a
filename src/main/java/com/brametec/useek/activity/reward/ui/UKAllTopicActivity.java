/*
 * Shows a pull-to-refresh list of tags for the series named in the intent, drawing each tag as
 * #name# and marking hot tags in orange with an icon. initView wires the title bar, list and
 * adapter and asks for a first pull refresh. loadTags posts a paged request whose response goes to
 * a LoginCallback built with this activity, and finishLoading closes both pull directions and
 * records whether more pages exist. The adapter holds the same tagList instance as the activity,
 * so filling tagList and notifying the adapter updates the rows.
 */
package com.brametec.useek.activity.reward.ui;

import com.brametec.useek.util.AppUtils;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.bean.UKTagInfo;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKAllTopicActivity extends UKBaseActivity implements
		AbsListView.OnScrollListener {

	private final String simpleName = UKAllTopicActivity.class.getSimpleName();
	PullToRefreshListView pullRefreshList;
	TagAdapter tagAdapter;
	private ListView listView;
	String startValue = "0";
	int rank = 0;
	boolean loadingMore = false;
	private int lastVisibleIndex = 0;
	private String title = null;

	List<UKTagInfo> tagList = new ArrayList<UKTagInfo>();
	private String series = null;
	AdapterView.OnItemClickListener itemClickListener = new FindPwdCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_comm_listview);
		initView();
	}

	private void initView() {
		series = getIntent().getStringExtra("series");
		title = getIntent().getStringExtra("title");
		TitleBar titleBar = new TitleBar(this, R.id.titlebar);
		titleBar.rightView.setVisibility(View.VISIBLE);
		titleBar.titleView.setText(title);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
		pullRefreshList.setPullLoadEnabled(true);
		listView = pullRefreshList.getRefreshableView();
		pullRefreshList.doPullRefreshing(true, 500L);
		updateRefreshLabel(pullRefreshList);
		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.android_transparent);
		tagAdapter = new TagAdapter(this, tagList);
		listView.setAdapter(tagAdapter);
		listView.setOnItemClickListener(itemClickListener);

		pullRefreshList.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * successStart is the paging offset; each request asks for 20 tags, with rank sent as text.
	 * getSorturlParams builds the final parameters from the base set.
	 */
	final void loadTags(String successStart) {
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("start", successStart);
		params.put("limit", "20");
		params.put("rank", rank + "");
		params.put("series", series);
		RequestParams sorturlParams = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getTagAllUrl(), sorturlParams,
				new LoginCallback(this));
	}

	private void updateRefreshLabel(PullToRefreshListView listView) {
		listView.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());

	}

	/**
	 * Both completion calls run, so whichever of pull-down or pull-up was active gets closed;
	 * passing false for hasMore marks the list as having no further pages.
	 */
	final void finishLoading(PullToRefreshListView listView, boolean hasMore) {
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
		listView.setHasMoreData(hasMore);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For an empty list this is -1.
		int itemsLastIndex = view.getAdapter().getCount() - 1; // 数据集最后一项的索引
		// loadingMore is cleared only when scrolling stops with the last row in view. For example,
		// with 20 items, lastVisibleIndex 19 matches itemsLastIndex 19.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == itemsLastIndex) {
			loadingMore = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, firstVisibleItem 14 with 6 visible rows gives 19.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

	}

	class TagAdapter extends BaseAdapter {

		private Context context;
		private List<UKTagInfo> tags;
		private LayoutInflater inflater;

		public TagAdapter(Context cxt, List<UKTagInfo> tagList) {
			this.tags = tagList;
			this.context = cxt;
			inflater = LayoutInflater.from(cxt);
			ImageLoaderHelper.init(cxt);
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused; only a new one is inflated.
			if (convertView == null)
				convertView = inflater.inflate(
						R.layout.uk_reward_all_topic_item, null);

			TextView name = (TextView) AppUtils.findCachedView(convertView,
					R.id.tag_item_name_tv);
			ImageView isHot = (ImageView) AppUtils.findCachedView(convertView,
					R.id.tag_item_ico_img);

			UKTagInfo tag = tags.get(position);
			// A null entry leaves the row as it was inflated or recycled.
			if (tag != null) {
				name.setText("#" + tag.name + "#");

				// Only is_hot 1 counts as hot. Both branches set visibility and color because
				// reused rows carry the previous tag's style.
				if (tag.is_hot == 1) {
					isHot.setVisibility(View.VISIBLE);
					name.setTextColor(context.getResources().getColor(
							R.color.public_orangetxt_color));
				} else {
					isHot.setVisibility(View.GONE);
					name.setTextColor(context.getResources().getColor(
							R.color.public_blacktxt_color));
				}

			}
			return convertView;
		}

	}

}
