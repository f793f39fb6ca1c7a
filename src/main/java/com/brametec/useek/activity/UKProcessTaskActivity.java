/*
 * Shows the user's pending tasks in a pull-to-refresh list that pages by the id of the last loaded
 * task. initViews sets up the list and its listeners, then fills taskList from a database cache
 * keyed by class name plus user id and takes lastId from the last cached task. When scrolling
 * stops with the last row visible and no request is outstanding, loadTasks posts the current
 * lastId as "start" to the process URL with a TaskResponseHandler. The loading flag blocks
 * overlapping requests, and finishRefresh clears it along with both refresh indicators.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.adapter.SearchResultAdapter;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKProcessTaskActivity extends UKBaseActivity implements AbsListView.OnScrollListener {
	PullToRefreshListView refreshList;
	private ListView listView;
	SearchResultAdapter adapter;
	LinearLayout promptLayout;
    private TextView promptText;
	
    /**
     * Set to true when a scroll-triggered load starts and back to false in finishRefresh; while it
     * is true, reaching the bottom starts no further request.
     */
    boolean loading = false; 
    /**
     * Kept current by onScroll and compared with the adapter's last index in onScrollStateChanged.
     */
    private int lastVisibleIndex = 0;
	/**
	 * Stays "0" until cached or loaded tasks supply a real id; it is sent as the "start" paging
	 * parameter.
	 */
	String lastId = "0";

	List<UKTaskInfo> taskList = new ArrayList<UKTaskInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_comm_listview); 
		
		initTitleBar();
		initViews();
	}

	private void initViews() {
		refreshList = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
		promptText = (TextView) findViewById(R.id.comm_prompt_tv);
		promptLayout = (LinearLayout) findViewById(R.id.home_prompt_ly);
		
		promptText.setText("还没待处理的悬赏");
		
		ImageLoaderHelper.init(this);
		
		refreshList.setPullLoadEnabled(true);
		
		listView = (ListView) refreshList.getRefreshableView();
		refreshList.doPullRefreshing(true, 500L);
		setUpdateLabel(refreshList);
		listView.setOnScrollListener(this);
		
		
		listView.setDividerHeight(0);
		listView.setSelector(R.color.android_transparent); //listView 点击背景
		
		adapter = new SearchResultAdapter(this, taskList);
		listView.setAdapter(adapter);
		refreshList.setOnRefreshListener(new ProcessTaskRefreshListener(this));  
		
		listView.setOnItemClickListener(itemClickListener);  
		// 从本地数据库读取缓存的列表
		DatabaseTables db = new DatabaseTables(this);
	    // The cache key is the simple class name followed by the user id, for example uid 42 gives
	    // "UKProcessTaskActivity42", so each user gets a separate cached list.
	    String key = UKProcessTaskActivity.class.getSimpleName() + ApiUrls.mUserInfo.uid; //key
	    String sql = db.getSqlSerial();
	    FileCacheBean ushare = DatabaseTables.getSerializableFromDatabases(sql, new String[]{key});
        if (ushare != null) {
        	// The cached object is stored untyped, so it is cast back to the task list type.
        	@SuppressWarnings("unchecked")
			List<UKTaskInfo> tasks = (ArrayList<UKTaskInfo>) ushare.obj;
        	if(tasks != null && tasks.size() > 0) {
        		taskList.addAll(tasks);
        		// Paging continues after the last cached task, so the next load asks for items
        		// following its id.
        		lastId = taskList.get(taskList.size() - 1).id;
        	}
        }        
	}
	
	AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this) ;
	
	private void initTitleBar() {
		TitleBar tbar = new TitleBar(this, R.id.titlebar);
		tbar.leftView.setVisibility(View.VISIBLE);
		tbar.titleText.setText(R.string.myself_process_txt);
	}


	//更新时间标签
	private void setUpdateLabel(PullToRefreshListView refreshList) {
		refreshList.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
	}
	
	/**
	 * The "start" value is read from the field this.lastId, not from the parameter; the only
	 * caller shown passes that same field.
	 */
	void loadTasks(String lastId) {
		RequestParams urlParam = ApiUrls.geturlParamsList(this);		
			urlParam.put("start", this.lastId);
		RequestParams params = ApiUrls.getSorturlParams(urlParam);
		//CallBack
		TaskResponseHandler handler = new TaskResponseHandler(this);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getProcessUrl(), params, handler);		
	}

	/**
	 * Ends both the pull-down and pull-up animations, records whether more pages exist, and clears
	 * loading so the next scroll to the bottom can load again.
	 */
	final void finishRefresh(PullToRefreshListView refreshList, boolean hasMoreData) {
   		refreshList.onPullDownRefreshComplete();
    	refreshList.onPullUpRefreshComplete();
    	refreshList.setHasMoreData(hasMoreData);
    	loading = false;
	}	

	@Override
    public void onScrollStateChanged(AbsListView listview, int scrollState) {
        // With 20 rows, itemsLastIndex is 19; a load starts only when scrolling goes idle with
        // lastVisibleIndex also at 19 and no load in flight.
        int itemsLastIndex =  listview.getAdapter().getCount() - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
            && lastVisibleIndex == itemsLastIndex && !loading) {					
        	loading = true;
        	UKProcessTaskActivity.this.loadTasks(lastId);
       }
    }

    /**
     * firstVisibleItem : 滑动窗口最顶部view的索引. visibleItemCount： 滑动时可以看见的item数 . totalItemCount ：ListView 所有item数量
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 计算最后可见条目的索引
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

	
}
