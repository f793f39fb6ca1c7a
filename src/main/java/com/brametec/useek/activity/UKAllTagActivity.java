/*
 * Lists all tags in a pull-to-refresh list, requesting them in pages of 20 from
 * ApiUrls.getTagAllUrl(). Refresh events go to TagPullRefreshListener, responses to
 * TagListCallback and item taps to TagItemClickListener, each given this activity. The shared tags
 * list is what TagAdapter renders. Scroll tracking records the last visible row, so when scrolling
 * stops on the final row the page at startIndex is requested. onLoadComplete closes both refresh
 * indicators and records whether more data exists.
 */
package com.brametec.useek.activity;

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
import com.brametec.useek.model.TagItem;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKAllTagActivity extends UKBaseActivity  implements AbsListView.OnScrollListener {

	
	private final String logTag = UKAllTagActivity.class.getSimpleName();
	
	TagAdapter adapter;
	
	PullToRefreshListView listView;
	private ListView innerListView;
	
	/**
	 * Kept as a string because it is sent as the "start" parameter unchanged; begins at "0".
	 */
	String startIndex = "0";
	boolean loading = false;
	private int lastVisibleIndex = 0;
	/**
	 * The adapter holds this same list instance, so rows added here appear once the adapter is
	 * notified of the change.
	 */
	List<TagItem> tags = new ArrayList<TagItem>();

	AdapterView.OnItemClickListener onItemClickListener = new TagItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_comm_listview);
		initViews();
	}
	
	private void initViews() {
		TitleBar titleBar = new TitleBar(this, R.id.titlebar);
		titleBar.leftButton.setVisibility(View.VISIBLE);
		titleBar.titleText.setText("所有标签");

		listView = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
		listView.setPullLoadEnabled(true);
		innerListView = (ListView) listView.getRefreshableView();
		listView.doPullRefreshing(true, 500L);
		setUpdateTime(listView);

		innerListView.setOnScrollListener(this);
		innerListView.setDividerHeight(0);
		innerListView.setSelector(R.color.android_transparent);
		adapter = new TagAdapter(this, tags);
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(onItemClickListener);
		listView.setOnRefreshListener(new TagPullRefreshListener(this));
	}
	
	/**
	 * The parameter shadows the startIndex field, so the value passed in is what gets sent. Each
	 * request asks for at most 20 tags, and the parameters are sorted only after start and limit
	 * are added.
	 */
	void loadTags(String startIndex) {
		RequestParams requestParams = ApiUrls.geturlParamsList(this);
		requestParams.put("start", startIndex);
		requestParams.put("limit", "20");
		requestParams=ApiUrls.getSorturlParams(requestParams);
		String Url=ApiUrls.getTagAllUrl();
		JsonHttpClient.postJsonInfo(this, Url,
				requestParams, new TagListCallback(this));
	}
	private void setUpdateTime(PullToRefreshListView listView) {
		String label = DateTimeUtils.getCurrentShortDateTime();
		listView.setLastUpdatedLabel(label);
	}
	
	final void onLoadComplete(PullToRefreshListView listView, boolean more) {
		// Both indicators are closed whichever direction started the load, since only one of them
		// may be active.
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
		listView.setHasMoreData(more);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = view.getAdapter().getCount() - 1;
		// A page loads only once scrolling stops with the last row visible. E.g. with 20 rows,
		// first visible 15 and 5 visible, lastVisibleIndex is 19, which equals itemsLastIndex 19,
		// so loadTags runs.
		if (scrollState == SCROLL_STATE_IDLE
				&& lastVisibleIndex == itemsLastIndex) {
			loading = false;
            loadTags(startIndex);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

    class TagAdapter extends BaseAdapter {

   		private LayoutInflater inflater;
       	private List<TagItem> tags;
   		
       	public TagAdapter(Context context, List<TagItem> courseList) {
       		this.tags = courseList;
   			inflater = LayoutInflater.from(context);
   			// Sets up the image loader before any getView call uses it to display a tag image.
   			ImageLoaderHelper.init(context);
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
   			return position;
   		}
   		@Override
   		public View getView(int position, View convertView, ViewGroup parent) {
   			// Inflates only when no recycled row is supplied; a recycled row is rebound with this
   			// position's data below.
   			if (convertView == null) {
   				convertView = inflater.inflate(R.layout.uk_alltag_list_item, null);
   			}
       		TextView mUserCountTV = (TextView) BannerNavigator.findCachedView(convertView, R.id.tag_item_count_tv);
       		TextView mUserNameTV = (TextView) BannerNavigator.findCachedView(convertView, R.id.tag_item_name_tv);
       		ImageView mTagIco = (ImageView) BannerNavigator.findCachedView(convertView, R.id.tag_item_ico_img);
       		TextView mTagCharTV = (TextView) BannerNavigator.findCachedView(convertView, R.id.tag_item_char_tv);
       		TagItem item = tags.get(position);
       		if(null!=item){
               	mUserNameTV.setText(item.name);
               	mUserCountTV.setText(item.num+"个悬赏");
               	// A tag with an image hides the letter badge and loads the image. Without an
               	// image, the first character of the name fills the badge and the placeholder icon
               	// is set, e.g. name "Art" shows "A".
               	if(null!=item.image){
                	  mTagCharTV.setVisibility(View.GONE);
                	  ImageLoaderHelper.display(item.image, mTagIco);  	 	
               	} else {
                 		// Guards substring(0, 1), which would throw on an empty name.
                 		if(item.name.length()>0){
                   			mTagCharTV.setVisibility(View.VISIBLE);
                   			mTagCharTV.setText(item.name.substring(0, 1));
                 		}
                 		mTagIco.setImageResource(R.drawable.icon_tagloading2);
              	}
            }
           	 return convertView;
   		}
    } 
    
}
