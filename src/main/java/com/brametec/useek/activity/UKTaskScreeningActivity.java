/*
 * Lists tasks for one scene or topic in pages of 10 and opens task detail on tap. A request sends
 * the scenetype extra when it is non-empty and topic_id otherwise, together with the paging pair
 * start and rank. Pull-down resets both to "0" and replaces the list. Pull-up requests the next
 * page only when the previous answer set more to true. loadingMore, start and rank are shared by
 * the refresh listener and the response handler, and only a successful answer advances them.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.adapter.SearchResultAdapter;
import com.brametec.useek.bean.LoadResponseInfo;
import com.brametec.useek.bean.UKSearchTagInfo;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.JSONTool;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签 筛选
 */
public class UKTaskScreeningActivity extends UKBaseActivity {
    private String sceneType = null;
    private String title;
    private String topicId;
    private TextView promptText;
    /**
     * ListView控件
     */
    private ListView listView;
    PullToRefreshListView refreshView;
    SearchResultAdapter adapter;
    /**
     * True when the last answer said more pages exist. It starts false, so pull-up requests
     * nothing before the first answer.
     */
    boolean loadingMore = false;
    LinearLayout promptLayout;
    /**
     * Offset and rank sent to the server. Each successful page sets them from the answer, and
     * pull-down resets both to "0".
     */
    String start = "0";
    String rank = "0";
    List<UKTaskInfo> tasks = new ArrayList<>();
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            Object item = adapter.getItem(arg2);
            if (item instanceof UKTaskInfo) {
                UKTaskInfo taskInfo = (UKTaskInfo) item;
                Intent intent = new Intent(UKTaskScreeningActivity.this, UKUseekDetailActivity.class);
                intent.putExtra("task_id", taskInfo.id);
                UKTaskScreeningActivity.this.startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.uk_comm_listview);
        initViews();
    }

    private void initViews() {
        sceneType = this.getIntent().getStringExtra("scenetype");
        title = this.getIntent().getStringExtra("title");
        topicId = this.getIntent().getStringExtra("topic_id");
        TitleBar titleBar = new TitleBar(UKTaskScreeningActivity.this, R.id.titlebar);
        titleBar.titleView.setText(title);
        titleBar.leftView.setVisibility(View.VISIBLE);
        refreshView = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
        promptLayout = (LinearLayout) findViewById(R.id.home_prompt_ly);
        promptText = (TextView) findViewById(R.id.comm_prompt_tv);
        promptText.setText("无信息");
        refreshView.setVisibility(View.VISIBLE);
        listView = (ListView) refreshView.getRefreshableView();
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);
        // doPullRefreshing is the only load trigger here; loadTasks is called only from the
        // refresh listener set below.
        refreshView.doPullRefreshing(true, 500L);
        listView.setDividerHeight(0);
        adapter = new SearchResultAdapter(this, tasks);
        listView.setAdapter(adapter);
        listView.setSelector(R.color.android_transparent);
        listView.setOnItemClickListener(itemClickListener);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = "0";
                rank = "0";
                loadTasks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without more data, pull-up only ends its animation and keeps hasMoreData false.
                if (loadingMore) {
                    loadTasks();
                } else {
                    finishLoad(UKTaskScreeningActivity.this.refreshView, false);
                }
            }
        });
    }

    final void loadTasks() {
        RequestParams params = ApiUrls.geturlParamsList(this);
        if (!TextUtils.isEmpty(sceneType)) {
            params.put("scene", sceneType);
        } else {
            params.put("topic", topicId);
        }
        params.put("start", String.valueOf(start));
        params.put("rank", rank);
        params.put("limit", "10");
        RequestParams sorturlParams = ApiUrls.getSorturlParams(params);

        JsonHttpClient.postJsonInfo(this, ApiUrls.getSearchTagUrl(), sorturlParams, new TextHttpResponseHandler("UTF-8") {

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading indicator appears only when the pull-down header is not
                // already showing progress.
                if (!refreshView.isPullRefreshing()) {
                    UKTaskScreeningActivity.this.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                UKTaskScreeningActivity.this.hideLoading();
                // hasMoreData is set again after every request, from the value the answer left in
                // loadingMore.
                refreshView.setHasMoreData(loadingMore);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                finishLoad(UKTaskScreeningActivity.this.refreshView, loadingMore);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshView.setHasMoreData(loadingMore);
                LoadResponseInfo responseInfo = (LoadResponseInfo) JSONTool.jsonToObject(responseString,
                        new TypeToken<LoadResponseInfo<UKSearchTagInfo>>() {
                        }.getType());

                if (responseInfo != null) {
                    if (responseInfo.getCode() == JsonHttpClient.API_STATUS_OK) {
                        if (responseInfo.getInfo() instanceof UKSearchTagInfo) {
                            UKSearchTagInfo searchInfo = (UKSearchTagInfo) responseInfo.getInfo();
                            // Boolean.parseBoolean returns true only for "true" in any letter
                            // case, so null or any other text ends paging.
                            loadingMore = Boolean.parseBoolean(searchInfo.more);
                            // A pull-down answer replaces the list: the old tasks are dropped
                            // before the new page is added.
                            if (refreshView.isPullRefreshing()) {
                                tasks.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (searchInfo.count > 0) {
                                // The offset advances by the page size, so "0" with 10 tasks gives
                                // "10". When more is true, it is replaced by ont_more from the
                                // answer.
                                start = String.valueOf(Integer.valueOf(start) + searchInfo.task.size());
                                if (loadingMore) {
                                    start = searchInfo.ont_more;
                                }
                                rank = searchInfo.rank;
                                tasks.addAll(searchInfo.task);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                }

                // The empty prompt follows the list after every answer, including error codes and
                // bodies that cannot be parsed.
                if (tasks.size() > 0) {
                    promptLayout.setVisibility(View.GONE);
                } else {
                    promptLayout.setVisibility(View.VISIBLE);
                }
                finishLoad(UKTaskScreeningActivity.this.refreshView, loadingMore);
            }
        });

    }

    /**
     * 刷新最后更新时间
     */
    private void updateLastUpdated(PullToRefreshListView prv) {
        prv.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
    }

    /**
     * Ends both refresh directions and records whether more pages may be loaded.
     */
    private void finishLoad(PullToRefreshListView prv, boolean hasMore) {
        updateLastUpdated(refreshView);
        prv.onPullDownRefreshComplete();
        prv.onPullUpRefreshComplete();
        prv.setHasMoreData(hasMore);
    }
}
