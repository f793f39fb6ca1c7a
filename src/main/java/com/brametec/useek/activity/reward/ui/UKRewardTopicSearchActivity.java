/*
 * Shows a pull-to-refresh, paged list of reward topics that match a keyword from the launching
 * intent, with an optional publish button. initViews reads the extras, binds RewardTopicAdapter to
 * rewardList and starts an initial refresh. Pull-down resets start to "0" before calling
 * loadTopics, while pull-up loads only when a full page is already held. loadTopics posts start,
 * rank, a page size of 10 and the keyword to the reward search URL, passing this activity to
 * RewardSearchResponseHandler; finishRefresh closes the pull indicators. Item taps go to
 * TopicItemClickListener, and the publish button opens UKRewardPublishActivity for the same
 * keyword.
 */
package com.brametec.useek.activity.reward.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.adapter.RewardTopicAdapter;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题搜索
 * @ClassName: UKRewardTopicSearchActivity
 */
public class UKRewardTopicSearchActivity extends UKBaseActivity implements OnClickListener {
  /**
   * title is the raw keyword, used for the search and as the publish topic; titleName, when
   * non-empty, is only shown in the title bar.
   */
  private String title, titleName;
  private ListView listView;
  private ImageView publishButton;
  PullToRefreshListView refreshList;
  boolean isLoading = false;
  /**
   * Paging offset sent with each request as a string; pull-down resets it to "0".
   */
  String start = "0";
  String rank = "0";
  RewardTopicAdapter adapter;
  LinearLayout promptLayout;
  private TextView promptText;

  /**
   * Intent extra "isshow", 0 when absent; only the value 1 shows and wires the publish button.
   */
  private int showPublish;

  /**
   * The adapter is built on this same list instance, so whatever fills it is what the rows show.
   */
  List<UKRewardInfo> rewardList = new ArrayList<UKRewardInfo>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uk_comm_listview);
    initViews();
  }

  private void initViews() {
    title = getIntent().getStringExtra("title");
    titleName = getIntent().getStringExtra("titlename");
    showPublish = getIntent().getIntExtra("isshow", 0);
    TitleBar titleBar = new TitleBar(UKRewardTopicSearchActivity.this, R.id.titlebar);
    if (!TextUtils.isEmpty(titleName)) {
      titleBar.titleText.setText(titleName);
    } else {
      titleBar.titleText.setText(title);
    }
    titleBar.backButton.setVisibility(View.VISIBLE);
    refreshList = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
    promptLayout = (LinearLayout) findViewById(R.id.home_prompt_ly);
    promptText = (TextView) findViewById(R.id.comm_prompt_tv);
    publishButton = (ImageView) findViewById(R.id.img_group_publish);
    promptText.setText("无信息");
    refreshList.setVisibility(View.VISIBLE);
    listView = refreshList.getRefreshableView();
    refreshList.setPullRefreshEnabled(true);
    refreshList.setPullLoadEnabled(true);
    refreshList.doPullRefreshing(true, 500);
    listView.setDividerHeight(0);
    adapter = new RewardTopicAdapter(this, rewardList);
    listView.setAdapter(adapter);
    listView.setSelector(R.color.android_transparent);
    listView.setOnItemClickListener(itemClickListener);
    refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        start = "0";
        loadTopics();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // More than nine items means at least one full page of 10 has arrived. With 7 items, for
        // example, pull-up ends at once and reports no more data.
        if (rewardList.size() > 9) {
          loadTopics();
        } else {
          finishRefresh(refreshList, false);
        }
      }
    });
    if (showPublish==1) {
      publishButton.setOnClickListener(this);
      publishButton.setVisibility(View.VISIBLE);
    }
  }

  final void loadTopics() {
    RequestParams requestParams = ApiUrls.geturlParamsList(this);
    requestParams.put("start", String.valueOf(start));
    requestParams.put("rank", rank);
    requestParams.put("limit", "10");
    if (!TextUtils.isEmpty(title)) {
      // Every "#" is stripped, so "#trip#" is sent as "trip"; with no title, kw is left out of the
      // request.
      requestParams.put("kw", title.replaceAll("#", ""));
    }
    // Runs after every key is in place and its result replaces requestParams, so all keys must be
    // added before this call.
    requestParams = ApiUrls.getSorturlParams(requestParams);
    JsonHttpClient.postJsonInfo(UKRewardTopicSearchActivity.this, ApiUrls.getRewardSearchUrl(), requestParams, new RewardSearchResponseHandler(this));
  }

  private void updateLabel(PullToRefreshListView list) {
    list.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
  }

  /**
   * Stamps the time label, closes both the pull-down and pull-up indicators whichever was active,
   * and sets whether pull-up may load more.
   */
  final void finishRefresh(PullToRefreshListView list, boolean hasMoreMessage) {
    updateLabel(refreshList);
    list.onPullDownRefreshComplete();
    list.onPullUpRefreshComplete();
    list.setHasMoreData(hasMoreMessage);
  }

  /**
   * Built as a field initializer with this activity, so it exists before initViews attaches it to
   * the list.
   */
  OnItemClickListener itemClickListener = new TopicItemClickListener(this);

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_group_publish:
        // Publishing goes on only when redirectToLoginIfNeeded returns false and the title is
        // non-empty; the title is passed on as "topic".
        if (!BannerNavigator.redirectToLoginIfNeeded(this)) {
          if (!TextUtils.isEmpty(title)) {
            Intent intent=new Intent(UKRewardTopicSearchActivity.this, UKRewardPublishActivity.class);
            intent.putExtra("topic", title);
            startActivity(intent);
          }
        }
        break;
    }
  }
}
