/*
 * List screen for tasks filtered by one of four entry types read from the intent: a tag, a user's
 * posted tasks, a user's received tasks, or a location. onCreate builds the pull-to-refresh list,
 * adds a summary header for tag and location entries, picks a title and a cache key, and fills the
 * list from the database cache. requestTagData asks for pages of ten, using lastId as the start
 * cursor. Responses, refreshes, clicks and follow actions are handled by separate callback and
 * listener classes, which work through the package-private fields and methods here.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.adapter.HomeItemAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TaskList;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.widget.ReceiveItemHolder;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class UKSearchTagActivity extends UKBaseActivity implements AbsListView.OnScrollListener{

	final String TAG = UKSearchTagActivity.class.getSimpleName();
	PullToRefreshListView refreshListView;
	private ListView listView;
	HomeItemAdapter adapter;
	/**
	 * Index of the last visible row, written in onScroll and compared with the adapter's last
	 * index to detect reaching the bottom.
	 */
	private int lastVisibleIndex = 0; 
	List<Task> tasks = new ArrayList<Task>();
	/**
	 * Paging cursor: "0" for the first page, then the id of the last task loaded. loadCache also
	 * sets it from the cached list.
	 */
	String lastId = "0";
	boolean loading = false;
	
	String tagName = null;
	private ImageView tagIcon;
	private TextView tagNameText;
	private TextView attentionText;
	private TextView moreText;
	private LinearLayout attentionLayout;
	LinearLayout promptLayout;
	TextView promptText;
	/**
	 * Latest list response, read by bindTagHeader, toggleFollow and showReceiveUsers. It is null
	 * until a response assigns it, and bindTagHeader does nothing while it is null.
	 */
	TaskList taskList = null;
	
	/**
	 * 入口：0标签 1我的悬赏 2我的揭榜 3搜索位置
	 */
	int enterType;
	String location = null;
	
	/**
	 * Filled from the intent with 0.0 defaults, so they are not null after initViews.
	 */
	Double longitude;
	Double latitude;
	
	private String userId;
	MyselfInfo userInfo;
	
	// 我的谁领了 		领取人
	private LinearLayout receiveContentLayout;
	LinearLayout receiveLayout;
	private TextView countManText;
	private TextView moreImageView;
	
	/**
	 * Stays null for entry types 1 and 2 when no userinfo extra was passed.
	 */
	private String cacheKey = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_comm_listview);
		initViews();
	}

	private void initViews(){
		tagName = getIntent().getStringExtra("tagname");
		enterType = getIntent().getIntExtra("entertype", 0);
		userId = getIntent().getStringExtra("user_id");
		location = getIntent().getStringExtra("location");	// 所在地名称
		longitude = getIntent().getDoubleExtra("longitude", 0.0);	// 经度
		latitude = getIntent().getDoubleExtra("latitude", 0.0);
		userInfo = (MyselfInfo) getIntent().getSerializableExtra("userinfo");
		TitleBar titleBar = new TitleBar(UKSearchTagActivity.this, R.id.titlebar);// 标题
		titleBar.barLayout.setVisibility(View.VISIBLE);
		// The menu button appears only for a tag or location entry, and it is hidden again below
		// for a location entry with no location name.
		if(tagName!=null||location!=null){
			titleBar.menuButton.setVisibility(View.VISIBLE); 
			titleBar.menuButton.setBackgroundResource(R.drawable.btn_menubar_selector);
			titleBar.menuButton.setOnClickListener(new SearchTagPublishClickListener(this));
		}
		
		refreshListView = (PullToRefreshListView)findViewById(R.id.comm_list_pullToRefersh);
		promptLayout = (LinearLayout)findViewById(R.id.home_prompt_ly);
		promptText = (TextView)findViewById(R.id.comm_prompt_tv);
		
		ImageLoaderHelper.init(this);
		
		// 列表
		refreshListView.setPullLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		refreshListView.doPullRefreshing(true, 500);
		setUpdateTime(refreshListView);
		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.android_transparent);
		// The header has to be added before setAdapter, because a plain ListView must be given
		// headers before its adapter is set.
		if(enterType==0||enterType==3){ // 如果访问的是标签和位置
			listView.addHeaderView(createHeaderView()); 	
		}
		
		adapter = new HomeItemAdapter(this,tasks);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(itemClickListener);
		
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoaderHelper.imageLoader, true, true, this);
		// This replaces the scroll listener set above, but it forwards every scroll event to this
		// activity as its custom listener, so onScroll and onScrollStateChanged still run.
		listView.setOnScrollListener(listener);
		
		refreshListView.setOnRefreshListener(new SearchTagRefreshListener(this));
		
		if(enterType==0){	// 标签
			titleBar.titleText.setText(tagName);	
			// The key joins the class name, the entry type and the name: tag "food" gives
			// "UKSearchTagActivitytagfood".
			cacheKey = UKSearchTagActivity.class.getSimpleName()+("tag"+tagName);
		}else if(enterType==1){		// 我的悬赏
			if(userInfo!=null){
				titleBar.titleText.setText(userInfo.username+"的悬赏");
				cacheKey = UKSearchTagActivity.class.getSimpleName()+(("mypost")+userInfo.uid);
			}
		}else if(enterType==2){		// 我的揭榜
			if(userInfo!=null){
				titleBar.titleText.setText(userInfo.username+"揭的榜");
				cacheKey = UKSearchTagActivity.class.getSimpleName()+(("myreceive")+userInfo.uid);
			}
		}else if(enterType==3){		// 搜索位置
			if(!TextUtils.isEmpty(location)){
				titleBar.titleText.setText(location);
			}else{
				titleBar.titleText.setText("来自火星");
				titleBar.menuButton.setVisibility(View.GONE); 	// 如果来自火星則不能发布悬赏
			}
			// String concatenation turns a null location into "null", so the key becomes
			// "UKSearchTagActivitylocationnull".
			cacheKey = UKSearchTagActivity.class.getSimpleName()+("location"+location);
		}
		
		// Runs last because it notifies the adapter and refreshes the header, so both must already
		// exist.
		loadCache();
		
	}
	
	/**
	 * 创建TitleTagView(访问标签)
	 */
	private View createHeaderView(){
		View v = LayoutInflater.from(this).inflate(R.layout.uk_search_tag_item, null);
		tagIcon = (ImageView)v.findViewById(R.id.search_tag_ico_img); 	//图标
		tagNameText = (TextView)v.findViewById(R.id.search_tag_name_tv); // 标签名称
		attentionText = (TextView)v.findViewById(R.id.search_tag_attention_tv); // 关注名称
		moreText = (TextView)v.findViewById(R.id.search_tag_more);
		attentionLayout = (LinearLayout)v.findViewById(R.id.search_tag_ly); // 关注
		
		moreImageView = (TextView)v.findViewById(R.id.search_tag_more_img);
		receiveContentLayout = (LinearLayout)v.findViewById(R.id.tag_receive_content_ly);
		receiveLayout = (LinearLayout)v.findViewById(R.id.tag_receive_ly);
		countManText = (TextView)v.findViewById(R.id.tag_countman_tv);
		receiveLayout.setVisibility(View.GONE);
		if(enterType==0){
			tagIcon.setImageResource(R.drawable.homepage_title_tag);
		}else if(enterType==3){
			tagIcon.setImageResource(R.drawable.homepage_title_location);
		}
		receiveLayout.setOnClickListener(new SearchTagAttentionClickListener(this));
		return v;
	}
	
	/**
	 * 绑定标题栏
	 */
	void bindTagHeader(){
		// Works only once taskList is set and the header was created, which means tagIcon is
		// non-null and the entry type is 0 or 3.
		if(taskList!=null){
			if(tagIcon!=null){
				tagNameText.setText(tagName);
				if(taskList.count==0){
					moreText.setText("该标签下暂未发布悬赏");
				}else{
					moreText.setText("共有相关"+taskList.count+"个悬赏");
				}
				
				attentionLayout.setVisibility(View.VISIBLE);
				// For a location entry the follow button is hidden and the title shows the
				// location. The follow state below is still applied, just not visible.
				if(enterType==3){
					attentionLayout.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(location)){
						tagNameText.setText(location);
						moreImageView.setVisibility(View.VISIBLE);
					}else{
						tagNameText.setText("来自火星");
					}
				}
				// Any non-zero follow value is shown as followed.
				if(taskList.follow==0){
					updateFollowButton(0);
				}else{
					updateFollowButton(1);
				}
				
				attentionLayout.setOnClickListener(new SearchTagReloadClickListener(this));
			}
		}
	}
	
	/**
	 * 动态更新关注 不关注
	 */
	void updateFollowButton(int follow){
		if(follow==0){		// 不关注
			attentionText.setText("关注");
			AppUtils.setLeftDrawable(UKSearchTagActivity.this, attentionText, R.drawable.icon_add);
			attentionLayout.setBackgroundResource(R.drawable.btn_comm_greed_selector);
		}else{			// 已关注
			attentionText.setText("已关注");
			AppUtils.setLeftDrawable(UKSearchTagActivity.this, attentionText, R.drawable.task_icon_done);
			attentionLayout.setBackgroundResource(R.drawable.btn_orange_selector);
		}
	}
	
	/**
	 * 关注或取消某标签
	 */
	final void toggleFollow(){
		RequestParams params = ApiUrls.geturlParamsList(UKSearchTagActivity.this);
		params.put("tag", tagName);
		// Uses the follow URL when taskList.follow is 0 and the unfollow URL otherwise, so
		// taskList must be non-null when this is called.
		JsonHttpClient.postJsonInfo(UKSearchTagActivity.this, taskList.follow==0? ApiUrls.getAttentionTagUrl(): ApiUrls.getRemoveTagUrl(),
				ApiUrls.getSorturlParams(params), new SearchTagFollowCallback(this));
	}
	
	void requestTagData(String lastId){
		String requesturl = null;
		RequestParams params = ApiUrls.geturlParamsList(UKSearchTagActivity.this);
		if(enterType == 0){	//标签查找
			params.put("tag", tagName); // 标签名称
			requesturl = ApiUrls.getSearchTagUrl(); 	// 标签访问
		}else if(enterType == 3){	//位置查找
			if(!TextUtils.isEmpty(location)){
				params.put("location", location); // 位置名称
			}else{
				// With no location name, the fixed placeholder text is sent under the "unknown"
				// key instead of "location".
				params.put("unknown", "来自火星"); 
			}
				
			requesturl = ApiUrls.getSearchTagUrl(); 	// 标签访问
		}else{														// 我的
			params.put("user_id", userId); 	// user_id
			if(enterType == 1){											// 我的悬赏
				requesturl = ApiUrls.getMyPostUrl();
			}else{									// 我的揭榜
				requesturl = ApiUrls.getMyReceiveUrl();
			}
		}
		// Each request asks for at most 10 tasks starting after lastId.
		params.put("limit", "10");
		params.put("start", lastId); // 上次请求最后一个数据id，第一次为0 。 最开始为0，后续为上次请求结果中最后一个的id
		JsonHttpClient.postJsonInfo(UKSearchTagActivity.this, requesturl, ApiUrls.getSorturlParams(params),	//请求Json数据
				new SearchTagDataCallback(this));
	}
	
	void showReceiveUsers(List<UserInfo> recevies){
		if(recevies!=null&&recevies.size()>0){
			// Clearing first keeps repeated calls from stacking avatars. An empty or null list
			// leaves the header as it was.
			receiveContentLayout.removeAllViews();
			receiveLayout.setVisibility(View.VISIBLE);
			countManText.setText(getString(R.string.tag_rec_count,taskList.user_num));
			int width = (int) countManText.getPaint().measureText(countManText.getText().toString());
			// Slots = (screen width − 50dp − label width) / 42dp − 1, and the test i <= count lets
			// count+1 avatars through. For example, with a 1080px screen, 50dp as 150px, 42dp as
			// 126px and a 200px label: 730/126 = 5, minus 1 gives 4, so up to 5 avatars show.
			int count = (AppUtils.getScreenWidth(this)-AppUtils.dpToPx(this, 50)-width)/AppUtils.dpToPx(this, 42)-1;
			for (int i = 0; i < recevies.size(); i++) {
				if(i<=count){
					ReceiveItemHolder holder = new ReceiveItemHolder(this);
					holder.bind(recevies.get(i));
					receiveContentLayout.addView(holder.itemView);
				}
			}
		}
	}
	
	final void refreshHeader(){
		if(enterType==0||enterType==3){
			bindTagHeader();
		}
	}
	
	private void setUpdateTime(PullToRefreshListView pullView) {
		String label = DateTimeUtils.getCurrentShortDateTime(); 
		pullView.setLastUpdatedLabel(label);
	}
	
	final void onLoadComplete(PullToRefreshListView pullView,boolean hasMore){
		// Both pull directions are completed, because either one may have started the load.
		pullView.onPullDownRefreshComplete();
		pullView.onPullUpRefreshComplete();
		pullView.setHasMoreData(hasMore);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When a header is added, getCount includes it, as firstVisibleItem does in onScroll, so
		// the two indices stay comparable.
		int itemsLastIndex = view.getAdapter().getCount() - 1; 	//数据集最后一项的索引
		int lastIndex = itemsLastIndex; 				//拉到底显示出loading行后，最后一项的索引
		// A page is requested only when scrolling comes to rest with the last row visible.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == lastIndex) {
			this.loading = false;
			requestTagData(lastId);
		}
	}
	
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int arg3) {
		// 计算底部行是否可见，即是否滚动到底部
		lastVisibleIndex = firstVisibleItem+visibleItemCount-1;
	}

	/**
	 * Built as a field initializer, before onCreate runs, so it already exists when initViews
	 * attaches it to the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SearchTagItemClickListener(this);
	
	/**
	 * Serializes the whole current tasks list together with the MD5 of jsonStr under cacheKey,
	 * updating the row if one exists for that key and inserting one otherwise. An IOException is
	 * only printed, and the stored cache stays as it was.
	 */
	final void saveCache(String jsonStr){
		try {
			FileCacheBean fcb = new FileCacheBean();
			fcb.key = cacheKey;
			fcb.md5 = Md5Utils.md5(jsonStr.toString());
			fcb.byteObj = AppUtils.serialize(tasks);
			FileCacheBean fcbLs = DatabaseTables.getSerializableFromDatabases(new DatabaseTables(this).getSqlSerial(), new String[]{fcb.key});
			if(fcbLs!=null){
				DatabaseTables.updateTABLE_Serial(fcb);	// 更新缓存
			}else{
				DatabaseTables.insertTABLE_Serial(fcb);	// 添加缓存
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadCache(){
		FileCacheBean json = DatabaseTables.getSerializableFromDatabases(new DatabaseTables(UKSearchTagActivity.this).getSqlSerial(), new String[]{cacheKey});
		if(json!=null&&json.obj!=null){
			// The cached object is cast unchecked to the List<Task> that saveCache serialized.
			List<Task> cach = (List<Task>) json.obj;
			tasks.addAll(cach);
			// lastId becomes the last cached task's id, so the next page request continues after
			// the cached items.
			lastId = tasks.get(tasks.size()-1).id;		// 获取缓存
			
			// 更新header
			refreshHeader();
			
			adapter.notifyDataSetChanged();
		}
	}
}
