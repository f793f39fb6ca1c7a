/*
 * Searches groups by keyword, shows paged results and keeps a search history. A search starts from
 * the "searchKeyword" intent extra in setupList or from the search button in onClick. Either way
 * the code sets keyword, resets startIndex to "0", sets hasKeyword, records the word with
 * saveHistory and calls searchGroups, which posts kw, start and limit with a SearchResultCallback.
 * Results live in groups, which GroupResultAdapter holds by reference; pull-up loading goes
 * through SearchRefreshListener, and finishLoad ends the refresh states. History is one
 * comma-joined string in a private SharedPreferences file that saveHistory extends and loadHistory
 * turns back into list rows.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKGroupSeachActivity extends UKBaseActivity implements
        View.OnClickListener {
    EditText searchInput; // 搜索
    Button cleanButton; // 清空
    TextView searchButton; // 搜索
    TextView closeView; // 取消

    ListView historyList;
    PullToRefreshListView resultList;
    RelativeLayout emptyLayout;

    /**
     * Name of the private preferences file; taskHistoryKey is the key of the single comma-joined
     * history string inside it.
     */
    String searchHistoryPref = "search_history";
    String taskHistoryKey = "task_history";
    String keyword;
    /**
     * Paging offset sent as "start", kept as a String; each new keyword resets it to "0" so
     * results begin at the first page.
     */
    String startIndex = "0";

    List<UKGroupInfo> groups = new ArrayList<UKGroupInfo>();
    // 搜索结果
    GroupResultAdapter groupAdapter;
    private String intentKeyword;
    boolean hasKeyword = false;

    private ListView resultListView;
    /**
     * Created during field initialisation, before onCreate, and attached to the result rows in
     * setupList.
     */
    AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(UKGroupSeachActivity.this);
    /**
     * Guards addFooterView so the clear-history footer is added only once, however often
     * loadHistory runs.
     */
    private boolean historyFooterAdded = false;
    /**
     * Kept between calls, so when no history is stored loadHistory reuses the previous array.
     */
    String[] historyItems;
    ArrayAdapter<String> historyAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_friend_seach);
        bindViews();
        setupList();
    }

    private void setupList() {

        // Only pull-up loading is enabled; pull-down refresh is off, so a new search has to come
        // from the search box.
        resultList.setPullLoadEnabled(true);
        resultList.setPullRefreshEnabled(false);
        // The pull-to-refresh widget wraps an inner ListView; the adapter and the item listener go
        // on that inner view.
        resultListView = resultList.getRefreshableView();
        resultListView.setDividerHeight(0);

        groupAdapter = new GroupResultAdapter(groups,
                UKGroupSeachActivity.this);
        resultListView.setAdapter(groupAdapter);
        resultListView.setOnItemClickListener(itemClickListener);
        resultList.setOnRefreshListener(new SearchRefreshListener(
                UKGroupSeachActivity.this));

        // A keyword passed in by the caller runs a search at once, with the caret placed after the
        // inserted text.
        intentKeyword = getIntent().getStringExtra("searchKeyword");
        if (!TextUtils.isEmpty(intentKeyword)) {
            searchInput.setText(intentKeyword);
            searchInput.setSelection(intentKeyword.length());
            keyword = intentKeyword;
            startIndex = "0";
            hasKeyword = true;
            saveHistory(taskHistoryKey, intentKeyword);
            searchGroups(intentKeyword);
        }
    }

    private void bindViews() {
        searchInput = (EditText) findViewById(R.id.friend_seach_input);
        cleanButton = (Button) findViewById(R.id.firend_searchClean_btn);
        searchButton = (TextView) findViewById(R.id.friend_search_tv);
        closeView = (TextView) findViewById(R.id.friend_searchClose_tv);

        historyList = (ListView) findViewById(R.id.history_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.friend_search_not_ly);
        resultList = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
        searchButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        searchInput.addTextChangedListener(new GroupSearchTextWatcher(
                UKGroupSeachActivity.this));
    }

    /**
     * Requests one page of up to 20 groups matching key, starting at startIndex. Callers set
     * startIndex and keyword first; a new search sends start "0" and limit "20". The loading
     * indicator is shown here.
     */
    void searchGroups(String key) {
        showLoading();
        RequestParams requestParams = ApiUrls.geturlParamsList(UKGroupSeachActivity.this);
        requestParams.put("kw", key);
        requestParams.put("start", startIndex);
        requestParams.put("limit", "20");
        RequestParams sort = ApiUrls.getSorturlParams(requestParams);
        JsonHttpClient.postJsonInfo(UKGroupSeachActivity.this, ApiUrls.getGroupSearchUrl(),
                sort, new SearchResultCallback(UKGroupSeachActivity.this));
    }

    private void updateRefreshLabel(PullToRefreshListView plv) {
        final String label = DateTimeUtils.getCurrentShortDateTime();
        plv.setLastUpdatedLabel(label);
    }

    /**
     * The time label always goes to resultList, whatever plv is. Both pull directions are then
     * marked complete on plv, and hasMoreData is passed on to it.
     */
    void finishLoad(PullToRefreshListView plv, boolean hasMoreData) {
        updateRefreshLabel(resultList);
        plv.onPullDownRefreshComplete();
        plv.onPullUpRefreshComplete();
        plv.setHasMoreData(hasMoreData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_search_tv:
                // The input is trimmed, so a keyword of only spaces counts as empty and shows the
                // toast instead of searching.
                String keyWord = searchInput.getText().toString().trim();
                if (keyWord.length() > 0) {
                    startIndex = "0";
                    keyword = keyWord;
                    hasKeyword = true;
                    saveHistory(taskHistoryKey, keyWord);
                    searchGroups(keyWord);
                } else {
                    ToastUtils.showShortText(UKGroupSeachActivity.this, "搜索内容不能为空");
                }
                break;
            case R.id.friend_searchClose_tv:
                finish();
                break;
            case R.id.firend_searchClean_btn:
                // Clearing empties the input and the results but leaves the saved history, keyword
                // and startIndex as they were.
                searchInput.setText("");
                groups.clear();
                groupAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    /**
     * Puts queryString at the front of the stored history unless it is already there, then reloads
     * the list. Each entry is stored with a trailing comma, e.g. "cat,dog,". Prefixing a comma
     * gives ",cat,dog,", which contains ",dog,", so "dog" is not added again. "do" (",do,") does
     * not match and is stored as "do,cat,dog,". A repeated keyword keeps its old place.
     */
    private void saveHistory(String queryKey, String queryString) {
        SharedPreferences preferences = getSharedPreferences(searchHistoryPref, Context.MODE_PRIVATE);
        String beforeString = preferences.getString(queryKey, "");
        if (!("," + beforeString).contains("," + queryString + ",")) {
            StringBuilder builder = new StringBuilder(beforeString);
            builder.insert(0, queryString + ",");
            // commit writes synchronously, so loadHistory below reads the new value.
            preferences.edit().putString(taskHistoryKey, builder.toString()).commit();
        }
        loadHistory(taskHistoryKey);
    }

    /**
     * Rebuilds historyList from the stored string. String.split drops trailing empty strings, so
     * "do,cat,dog," gives three rows, while a keyword that itself contains a comma comes back as
     * several rows. Each call creates a new ArrayAdapter and sets the item listener again.
     */
    final void loadHistory(String queryKey) {
        SharedPreferences preferences = getSharedPreferences(searchHistoryPref, Context.MODE_PRIVATE);
        String history = preferences.getString(taskHistoryKey, null);
        if (history != null) {
            historyItems = history.split(",");
        }
        if (historyItems != null) {

            historyAdapter = new ArrayAdapter<String>(this, R.layout.uk_search_history_item, historyItems);
            // The footer is added before setAdapter, the order ListView needs on Android versions
            // before 4.4 for a footer to appear.
            if (historyItems.length > 0 && !historyFooterAdded) {
                historyFooterAdded = true;
                historyList.addFooterView(createClearHistoryView());
            }

            historyList.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }

        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }

        historyList.setOnItemClickListener(new HistoryItemClickListener(UKGroupSeachActivity.this));
    }

    /**
     * Builds the clear-history footer from the history item layout as a centred, grey row 40dp
     * high, converted to pixels for the screen density. A tap on it goes to
     * ClearHistoryClickListener.
     */
    private View createClearHistoryView() {

        View header = LayoutInflater.from(this).inflate(R.layout.uk_search_history_item, null);
        TextView view = (TextView) header.findViewById(R.id.list_item1);
        view.setText("清除历史记录");
        view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, AppUtils.dpToPx(this, 40)));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.public_graytxt_color));
        view.setBackgroundColor(getResources().getColor(R.color.public_graybg_color));
        view.setOnClickListener(new ClearHistoryClickListener(UKGroupSeachActivity.this));
        return header;
    }

    /**
     * Binds users to the friend row layout with the catalog header hidden, showing only the name
     * and avatar.
     */
    class FriendResultAdapter extends BaseAdapter {
        private List<UKTaskUserInfo> data = null;
        private LayoutInflater inflate;

        public FriendResultAdapter(Context con, List<UKTaskUserInfo> data) {
            this.data = data;
            inflate = LayoutInflater.from(con);
            ImageLoaderHelper.init(con);
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.uk_item_friend_listview,
                        null);
            }
            TextView catlogname = (TextView) AppUtils.findCachedView(convertView,
                    R.id.catalog);
            catlogname.setVisibility(View.GONE);
            TextView name = (TextView) AppUtils.findCachedView(convertView, R.id.friend_item_name);
            ImageView imgs = (ImageView) AppUtils.findCachedView(convertView, R.id.friend_item_img);

            UKTaskUserInfo cb = data.get(position);
            if (cb != null) {
                name.setText(cb.getUsername());
                ImageLoaderHelper.display(cb.getAvatar(), imgs);
            }
            return convertView;
        }
    }

    /**
     * Binds groups to the group row layout: name, description, avatar and a lock marker.
     */
    public class GroupResultAdapter extends BaseAdapter {
        private List<UKGroupInfo> data = null;
        private LayoutInflater inflate;

        public GroupResultAdapter(List<UKGroupInfo> data, Context context) {
            ImageLoaderHelper.init(context);
            this.data = data;
            inflate = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.uk_useekgroup_item, null);
            }

            TextView name = (TextView) AppUtils.findCachedView(convertView, R.id.group_name_tv);
            TextView detail = (TextView) AppUtils.findCachedView(convertView, R.id.group_detail_tv);
            ImageView img = (ImageView) AppUtils.findCachedView(convertView, R.id.group_photo_img);
            ImageView lockImage = (ImageView) AppUtils.findCachedView(convertView, R.id.group_photo_lock_img);
            UKGroupInfo groupData = data.get(position);
            // A null entry leaves the recycled row's texts and images unchanged.
            if (groupData != null) {
                name.setText(groupData.name);
                detail.setText(groupData.desc);
                // A null or empty avatar shows the bundled face2 image; setting it explicitly also
                // replaces any picture left in a recycled row.
                if (!TextUtils.isEmpty(groupData.avatar)
                        && groupData.avatar.length() > 0) {

                    ImageLoaderHelper.display(groupData.avatar, img);
                } else {
                    img.setImageResource(R.drawable.face2);
                }
                // the lock icon marks private groups
                if (TextUtils.isEmpty(groupData.private_str)
                        || !groupData.private_str.equals("1")) {
                    // Reached when private_str is null, empty or any value other than the exact
                    // string "1".
                    lockImage.setVisibility(View.GONE);
                } else {
                    lockImage.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }


}
