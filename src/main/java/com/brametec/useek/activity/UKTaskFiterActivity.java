/*
 * Shows a paged list of tasks for one scene, with the scene and the screen title taken from the
 * starting intent. loadTasks posts the scene, start, rank and a page size of 10 to the search-tag
 * URL and hands the reply to a SceneTaskLoadCallback bound to this activity. Two things can
 * trigger loadTasks: the pull-to-refresh widget, through RefreshHandler, and scrolling that stops
 * on the last row. The rows come from SearchResultAdapter, which is built over the shared
 * taskList. finishLoad ends both refresh states of the widget and records whether more data
 * exists.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.adapter.SearchResultAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list's scroll listener, so the bottom-of-list check in
 * onScrollStateChanged can reuse the position that onScroll last stored.
 */
public class UKTaskFiterActivity extends UKBaseActivity implements OnScrollListener {
    private ListView listView;
    /**
     * This is null when the intent has no "scenetype" extra, and it is sent unchanged as the
     * "scene" parameter.
     */
    private String sceneType = null;
    PullToRefreshListView pullRefreshList;
    LinearLayout promptLayout;
    private TextView promptText;
    private String title;
    private int loadCount = 0;
    /**
     * Holds the index of the last row that was on screen, taken from the latest onScroll call and
     * read when scrolling goes idle.
     */
    private int lastVisibleItem = 0;
    /**
     * These paging values are sent as strings and both start at "0". Within this class they are
     * only read, so the page requested depends on whatever else updates them.
     */
    String start = "0";
    String rank = "0";
    SearchResultAdapter adapter;
    /**
     * The same list instance is given to the adapter when it is built, so this list and the
     * adapter start from one shared object.
     */
    List<UKTaskInfo> taskList = new ArrayList<UKTaskInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call there looks up
        // views in this layout.
        setContentView(R.layout.uk_comm_listview);
        initViews();
    }

    private void initViews() {
        sceneType = getIntent().getStringExtra("scenetype");
        title = getIntent().getStringExtra("title");

        TitleBar titleBar = new TitleBar(UKTaskFiterActivity.this, R.id.titlebar);
        titleBar.titleText.setText(title);
        titleBar.backView.setVisibility(View.VISIBLE);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
       
        promptLayout = (LinearLayout) findViewById(com.brametec.useek.R.id.home_prompt_ly);
        promptText = (TextView) findViewById(com.brametec.useek.R.id.comm_prompt_tv);
        promptText.setText("无信息");
        
        pullRefreshList.setVisibility(View.VISIBLE);
        
        listView = pullRefreshList.getRefreshableView();
        // Pull-down refresh is turned off and pull-up loading is turned on, so the user fetches
        // more rows by dragging at the bottom.
        pullRefreshList.setPullRefreshEnabled(false);
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.doPullRefreshing(true, 500L);
        // The activity is the scroll listener, and that makes reaching the end of the list a
        // second way to call loadTasks.
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        adapter = new SearchResultAdapter(UKTaskFiterActivity.this, taskList);
        listView.setAdapter(adapter);
        // A transparent selector keeps rows from showing the default highlight when pressed.
        listView.setSelector(R.color.android_transparent);
        listView.setOnItemClickListener(itemClickListener);
        pullRefreshList.setOnRefreshListener(new RefreshHandler(this));
    }

    /**
     * Builds the request from the common list parameters that ApiUrls provides, then adds scene,
     * start, rank and limit. The full set goes through getSorturlParams last, so that step
     * receives every key added here. The result is posted with a callback that holds this
     * activity.
     */
    final void loadTasks() {
        RequestParams params = ApiUrls.geturlParamsList(UKTaskFiterActivity.this);
        params.put("scene", sceneType);
        params.put("start", String.valueOf(start));
        params.put("rank", rank); 
        // Asks for 10 rows per request.
        params.put("limit", "10");

        params = ApiUrls.getSorturlParams(params);
        JsonHttpClient.postJsonInfo(UKTaskFiterActivity.this, ApiUrls.getSearchTagUrl(), params, new SceneTaskLoadCallback(UKTaskFiterActivity.this));

    }

    private void updateLastUpdated(PullToRefreshListView listView) {
        String dateFormat = DateTimeUtils.getCurrentShortDateTime();
        listView.setLastUpdatedLabel(dateFormat);
    }

    /**
     * The last-updated time is written to the activity's own pullRefreshList field. The listView
     * argument is what gets its pull-down and pull-up states completed and its has-more flag set.
     */
    final void finishLoad(PullToRefreshListView listView, boolean hasMoreData) {
        updateLastUpdated(pullRefreshList);
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        listView.setHasMoreData(hasMoreData);
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so this handler
     * already exists when initViews attaches it.
     */
    OnItemClickListener itemClickListener = new ItemClickHandler(this);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This is the adapter's row count minus one. For example, 10 rows give 9, and an empty
        // adapter gives -1.
        int itemsLastIndex = view.getAdapter().getCount() - 1;
        // A load fires only when scrolling has stopped and the last visible row is the final row.
        // For example, with first visible row 5, 5 rows visible and 10 rows in the adapter, both
        // sides are 9. With no rows and no visible items, both sides are -1, so an idle empty list
        // also calls loadTasks.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleItem == itemsLastIndex) {
            loadTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, when rows 5 through 9 are visible, firstVisibleItem is 5 and
        // visibleItemCount is 5, so this stores 9.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }
}
