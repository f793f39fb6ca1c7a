/*
 * Runs a keyword search for reward tasks, with paged results and a saved search history. A keyword
 * comes from the search button or the "searchKeyword" launch extra. It is added to a
 * comma-separated history in SharedPreferences, then sent by searchRemote with the current paging
 * values, and TaskSearchResponseHandler receives the reply. Results live in taskList, which
 * SearchResultAdapter shares. Only pull-up loading is enabled, handled by
 * TaskSearchRefreshListener. The history list shows saved keywords with one clear-history footer,
 * wired to HistoryItemClickListener and ClearHistoryListener.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.adapter.SearchResultAdapter;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬赏任务搜索页面
 */
public class UKTaskSeachActivity extends UKBaseActivity implements View.OnClickListener {
    EditText searchInput;
    Button cleanButton;
    TextView searchText;
    TextView closeText;
    ListView historyList;
    PullToRefreshListView resultList;
    /**
     * The inner ListView of resultList, taken from getRefreshableView in init; the adapter and the
     * item listener go on it, not on the wrapper.
     */
    private ListView resultListView;
    RelativeLayout emptyLayout;

    SearchResultAdapter resultAdapter;

    String keyword;
    private String initialKeyword;

    /**
     * Filled by loadHistory from the saved string; if no string is saved it keeps whatever it held
     * before, which is null at first.
     */
    String[] historyItems;
    String historyPrefsName = "search_history";
    String historyKey = "task_history";

    /**
     * The same list object is handed to resultAdapter, so changing it and then calling
     * notifyDataSetChanged updates the shown results.
     */
    List<UKTaskInfo> taskList = new ArrayList<UKTaskInfo>();

    /**
     * startIndex and rankValue go out as the "start" and "rank" request parameters. They and
     * pageOffset are reset to 0 whenever a new keyword is searched.
     */
    int pageOffset = 0;
    String startIndex = "0";
    String rankValue = "0";

    boolean searching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before init, because init uses resultList and searchInput, which initUI
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_friend_seach);
        initUI();
        init();
    }

    private void init() {
        // 下拉加载
        resultList.setPullLoadEnabled(true);
        // Only pull-up loading of further pages is offered; pull-down refresh is off.
        resultList.setPullRefreshEnabled(false);
        resultListView = (ListView) resultList.getRefreshableView();
        resultListView.setDividerHeight(0);
        resultAdapter = new SearchResultAdapter(UKTaskSeachActivity.this, taskList);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(itemClickListener);

        resultList.setOnRefreshListener(new TaskSearchRefreshListener(this));

        // A launch keyword starts a search at once, like the search button but without trimming.
        // startIndex and rankValue are not reset here because a new activity still has them at
        // "0".
        initialKeyword = getIntent().getStringExtra("searchKeyword");
        if (!TextUtils.isEmpty(initialKeyword)) {
            searchInput.setText(initialKeyword);
            // Puts the cursor after the prefilled text.
            searchInput.setSelection(initialKeyword.length());
            keyword = initialKeyword;
            pageOffset = 0;
            searching = true;

            saveHistory(historyKey, initialKeyword);

            searchRemote(initialKeyword);
        }
    }

    private void initUI() {
        searchInput = (EditText) findViewById(R.id.friend_seach_input);
        searchInput.setHint("根据关键字搜索悬赏");
        cleanButton = (Button) findViewById(R.id.firend_searchClean_btn);
        searchText = (TextView) findViewById(R.id.friend_search_tv);
        closeText = (TextView) findViewById(R.id.friend_searchClose_tv);
        historyList = (ListView) findViewById(R.id.history_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.friend_search_not_ly);
        resultList = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);

        searchText.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
        // 设置输入框里面内容发生改变的监听
        searchInput.addTextChangedListener(new TextWatcher() {
            // Shows the clear button only while the input is non-empty; INVISIBLE keeps its space
            // in the layout.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    cleanButton.setVisibility(View.VISIBLE);
                } else {
                    cleanButton.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * 请求网络数据
     */
    void searchRemote(String keyword) {
        // Each request asks for at most 10 items, starting at startIndex and using rankValue. The
        // url parameters from ApiUrls go through getSorturlParams to build the posted body, and
        // TaskSearchResponseHandler gets the response.
        showLoading();
        RequestParams urlParams = ApiUrls.geturlParamsList(this);
        urlParams.put("kw", keyword);
        urlParams.put("start", startIndex);
        urlParams.put("rank", rankValue);
        urlParams.put("limit", "10");

        RequestParams bodyParams = ApiUrls.getSorturlParams(urlParams);

        JsonHttpClient.postJsonInfo(this, ApiUrls.getSearchTagUrl(), bodyParams,
                new TaskSearchResponseHandler(this));
    }

    private void updateLabel(PullToRefreshListView listView) {
        final String time = DateTimeUtils.getCurrentShortDateTime();
        listView.setLastUpdatedLabel(time);
    }

    /**
     * Ends both pull states and sets whether more pages can load; the time label is always written
     * to resultList, whatever list is passed in.
     */
    void finishLoad(PullToRefreshListView listView, boolean hasMore) {
        updateLabel(resultList);
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        listView.setHasMoreData(hasMore);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_search_tv:
                // Trimming makes input of only spaces count as empty, which shows the toast
                // instead of searching.
                String searchValue = searchInput.getText().toString().trim();

                if (searchValue.length() > 0) {
                    keyword = searchValue;
                    // A new keyword restarts paging from the first page.
                    pageOffset = 0;
                    startIndex = "0";
                    rankValue = "0";
                    searching = true;

                    saveHistory(historyKey, searchValue);

                    searchRemote(searchValue);

                } else {
                     ToastUtils.showShortText(UKTaskSeachActivity.this, "搜索内容不能为空");
                }
                break;
            case R.id.friend_searchClose_tv:
                finish();
                break;

            case R.id.firend_searchClean_btn:
                // Clears the input and the shown results; the saved history and the paging values
                // stay as they are.
                searchInput.setText("");
                taskList.clear();
                resultAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * Keeps each keyword once, newest first. Wrapping the stored string in commas matches whole
     * entries only: with "cat,dog," stored, ",cat,dog," does not contain ",at,", so "at" is
     * prepended to give "at,cat,dog,". It reads from key but writes to historyKey; both callers
     * here pass historyKey. A keyword that contains a comma loads back as separate entries.
     */
    private void saveHistory(String key, String xzvalue) {
        SharedPreferences sPreferences = getSharedPreferences(historyPrefsName, 0);
        String str = sPreferences.getString(key, "");

        // 历史记录以逗号分隔，按完整条目判断是否已存在
        if (!("," + str).contains("," + xzvalue + ",")) {
            StringBuilder sb = new StringBuilder(str);
            sb.insert(0, xzvalue + ",");
            sPreferences.edit().putString(historyKey, sb.toString()).commit();
        }

        // The history list is rebuilt after every search, even when nothing new was saved.
        loadHistory(historyKey);
    }


    ArrayAdapter<String> historyAdapter = null;

    final void loadHistory(String key) {
        // split drops the trailing empty piece left by the final comma, so "at,cat," gives two
        // items.
        String history = getSharedPreferences(historyPrefsName, 0).getString(historyKey, null);
        if (history != null) {
            historyItems = history.split(",");
        }

        if (historyItems != null) {
            historyAdapter = new ArrayAdapter<String>(this, R.layout.uk_search_history_item, historyItems);
            if (historyItems.length > 0) {
                // footerAdded stops the clear-history footer from being added again on later
                // reloads.
                if (!footerAdded) {
                    footerAdded = true;
                    historyList.addFooterView(createFooter());
                }
            }
            historyList.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    private boolean footerAdded = false;

    private View createFooter() {
        // Reuses the history row layout for the clear-history footer, made 40 dp high, centered
        // and grey; ClearHistoryListener handles its click.
        View footerView = LayoutInflater.from(this).inflate(R.layout.uk_search_history_item, null);
        TextView clearBtn = (TextView) footerView.findViewById(R.id.list_item1);
        clearBtn.setText("清除历史记录");
        clearBtn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 40)));
        clearBtn.setGravity(Gravity.CENTER);
        clearBtn.setTextColor(getResources().getColor(R.color.public_graytxt_color));
        clearBtn.setBackgroundColor(getResources().getColor(R.color.public_graybg_color));
        clearBtn.setOnClickListener(new ClearHistoryListener(this));
        return footerView;
    }


    /**
     * 搜索好友adapter
     *
     */
    class SearchUserAdapter extends BaseAdapter {

        /**
         * Rows of user names and avatars for a list of UKTaskUserInfo; the constructor also
         * initializes ImageLoaderHelper with the given context.
         */
        private List<UKTaskUserInfo> users;
        private LayoutInflater inflater;

        public SearchUserAdapter(Context context, List<UKTaskUserInfo> users) {
            this.users = users;
            inflater = LayoutInflater.from(context);
            ImageLoaderHelper.init(context);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int i) {
            return users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Rows are recycled, so catalog is hidden on every bind rather than only when the row
            // is inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.uk_item_friend_listview, null);
            }

            TextView name = (TextView) AppUtils.findCachedView(view, R.id.friend_item_name);
            ImageView head = (ImageView) AppUtils.findCachedView(view, R.id.friend_item_img);
            TextView catalog = (TextView) AppUtils.findCachedView(view, R.id.catalog);
            catalog.setVisibility(View.GONE);

            UKTaskUserInfo user = (UKTaskUserInfo) getItem(i);
            // A null user leaves the row's previous name and avatar in place.
            if (user != null) {
                name.setText(user.getUsername());
                ImageLoaderHelper.display(user.getAvatar(), head);
            }

            return view;
        }
    }
}
