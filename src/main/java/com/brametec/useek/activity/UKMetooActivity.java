/*
 * Shows, from a single request, the users who marked interest in an item, with a title built from
 * the count passed in. The type extra picks the endpoint and the id parameter, and the taskid
 * extra supplies the id. Results are appended to the users list that MetooUserAdapter wraps, and
 * tapping a row opens that user's profile. Pull-down refresh is turned off and no refresh listener
 * is set, so loadData runs only once, from initViews.
 */
package com.brametec.useek.activity;

import com.brametec.useek.util.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.LoadResponseInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.JSONTool;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我也感兴趣的人列表
 */
public class UKMetooActivity extends UKBaseActivity {
    /**
     * These are extras read in initViews. initTitleBar must run after initViews so the title uses
     * the passed count rather than the default "0".
     */
    private String taskId = null;
    private String count = "0";
    /** * ListView控件 */
    PullToRefreshListView pullRefreshView;
    private ListView listView;

    private LinearLayout promptLayout;

    MetooUserAdapter adapter;

    List<UKTaskUserInfo> users = new ArrayList<>();

    /**
     * Paging offset sent with the request. Nothing in this class changes it, so the success paths
     * pass hasMoreData as true, because "0" is not empty.
     */
    String start = "0";
    private int type = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.uk_comm_listview);
        initViews();
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this, R.id.titlebar);
        titleBar.leftView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText(count + "人感兴趣");
    }

    private void initViews() {
        taskId = getIntent().getStringExtra("taskid");
        count = getIntent().getStringExtra("count");
        type = getIntent().getIntExtra("type", 0);
        /** * ListView */
        pullRefreshView = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
        promptLayout = (LinearLayout) findViewById(R.id.home_prompt_ly);
        // Pull-down is disabled, so the request started just below is the only load on this
        // screen.
        pullRefreshView.setPullRefreshEnabled(false);
        listView = (ListView) pullRefreshView.getRefreshableView();
        listView.setDividerHeight(0);
        adapter = new MetooUserAdapter(this, users);
        /** * 添加数据 **/
        listView.setAdapter(adapter);
        // The loading indicator shown here is cleared in onFinish, after either success or
        // failure.
        showLoading();
        loadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                Object item = adapter.getItem(arg2);
                if (item instanceof UKTaskUserInfo) {
                    UKTaskUserInfo userInfo = (UKTaskUserInfo) item;
                    Intent intent = new Intent(UKMetooActivity.this, UKUserInfoActivity.class);
                    intent.putExtra("uid", userInfo.getUid());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Type 2 sends the id as reward_id to the reward list URL, 1 sends it as skill_id to the skill
     * list URL, and any other value sends it as task_id to the metoo URL.
     */
    private void loadData() {
        RequestParams params = ApiUrls.geturlParamsList(this);
        String url;
        if (type == 2) {
            params.put("reward_id", taskId);
            url = ApiUrls.getUseekRewardLikeListUrl();
        } else if (type == 1) {
            params.put("skill_id", taskId);
            url = ApiUrls.getSkillLikeListUrl();
        } else {
            params.put("task_id", taskId);
            url = ApiUrls.getMetooUrl();
        }

        params.put("start", start);
        RequestParams sorturlParams = ApiUrls.getSorturlParams(params);
        JsonHttpClient.postJsonInfo(this, url, sorturlParams, new TextHttpResponseHandler("UTF-8") {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                /** * 刷新完毕 */
                hideLoading();
            }

            @Override
            public void onFailure(int arg0, Header[] headers, String arg2, Throwable arg3) {
                // A failed request shows the empty prompt and ends the refresh state with no more
                // data.
                promptLayout.setVisibility(View.VISIBLE);
                finishLoad(pullRefreshView, false);
            }

            @Override
            public void onSuccess(int statuscode, Header[] headers, String responseString) {
                LoadResponseInfo responseInfo =
                        (LoadResponseInfo) JSONTool.jsonToObject(responseString,
                                new TypeToken<LoadResponseInfo<List<UKTaskUserInfo>>>() {
                                }.getType());

                if (responseInfo != null) {
                    if (responseInfo.getCode() == JsonHttpClient.API_STATUS_OK) {
                        // Users are appended without clearing, which suits the single load. Info
                        // that is not a list shows the prompt only when the list is still empty.
                        if (responseInfo.getInfo() instanceof List
                                && responseInfo.getInfo() != null) {
                            users.addAll((List<UKTaskUserInfo>) responseInfo
                                    .getInfo());
                            adapter.notifyDataSetChanged();
                            promptLayout.setVisibility(View.GONE);
                            finishLoad(pullRefreshView, !TextUtils.isEmpty(start));
                        } else {
                            if (users == null || users.size() == 0) {
                                promptLayout.setVisibility(View.VISIBLE);
                            }
                            finishLoad(pullRefreshView, !TextUtils.isEmpty(start));
                        }

                    } else {
                        // Server error codes and bodies that cannot be parsed go to the shared
                        // error handlers, without changing the prompt or finishing the refresh
                        // state.
                        executeOnLoadApiDataError(responseInfo.getMsg());
                    }
                } else {
                    executeOnLoadDataError();
                }

            }
        });

    }

    /** * 刷新最后更新时间 */
    private void updateLastUpdated(PullToRefreshListView prv) {
        prv.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
    }

    /** * 完成刷新和加载 */
    private void finishLoad(PullToRefreshListView prv, boolean hasMoreData) {
        updateLastUpdated(prv);
        prv.onPullDownRefreshComplete();
        prv.onPullUpRefreshComplete();
        prv.setHasMoreData(hasMoreData);
    }

    /**
     * Row adapter over the activity's users list that shows each user's name and avatar.
     */
    class MetooUserAdapter extends BaseAdapter {

        private List<UKTaskUserInfo> users;

        private LayoutInflater inflater;

        public MetooUserAdapter(Context context, List<UKTaskUserInfo> data) {
            this.users = data;
            this.inflater = LayoutInflater.from(context);

            /** * 初始化加载异步图片类 */
            ImageLoaderHelper.init(context);
        }

        /** * 返回数据源项的数目 */
        @Override
        public int getCount() {
            return users.size();
        }

        /** * 返回数据源位置为 position 的项 */
        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        /** * 返回数据源位置为 position 的项的 ID */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uk_item_friend_listview, null);
            }

            // The catalog header is hidden. The more arrow is set to INVISIBLE, so it keeps its
            // space but is not drawn.
            TextView tv = (TextView) AppUtils.findCachedView(convertView, R.id.catalog);
            tv.setVisibility(View.GONE);
            TextView name = (TextView) AppUtils.findCachedView(convertView, R.id.friend_item_name);
            ImageView photo = (ImageView) AppUtils.findCachedView(convertView, R.id.friend_item_img);
            ImageView moreImg = (ImageView) AppUtils.findCachedView(convertView, R.id.friend_item_more_img);
            moreImg.setVisibility(View.INVISIBLE);
            UKTaskUserInfo user = users.get(position);
            if (user != null) {
                name.setText(user.getUsername());
                ImageLoaderHelper.display(user.getAvatar(), photo);
            }
            return convertView;
        }

    }
}
