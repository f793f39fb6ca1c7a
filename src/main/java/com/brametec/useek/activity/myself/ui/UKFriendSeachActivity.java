/*
 * Lets the user search for users by keyword and sends the tapped result back to the caller as the
 * "friend" extra with RESULT_OK. A search can start from the keyboard's search action, the search
 * button, a history row or a "searchKeyword" intent extra. Each one resets page to 0, sets
 * isSearching, adds the query to a comma-separated history string in SharedPreferences and calls
 * loadFriends. The response handler in loadFriends either replaces or extends friendList,
 * depending on isSearching. Pulling up on the results list increments page and fetches the next
 * batch for the stored keyword. The history list is rebuilt from preferences whenever the input
 * becomes empty or a query is saved, and its footer row wipes the stored history.
 */
package com.brametec.useek.activity.myself.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.http.BaseResponseHandler;
import com.brametec.useek.http.ResponseErrorMessage;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKFriendSeachActivity extends UKBaseActivity implements
        View.OnClickListener{
    EditText searchInput;
    Button cleanButton;
    TextView searchTextView, closeTextView;
    ListView historyList;
    private ListView listView;
    PullToRefreshListView refreshListView;
    RelativeLayout notFoundLayout;
    FriendSearchAdapter adapter;
    /**
     * Last submitted query. It is used for paging and by the adapter to highlight matches in
     * names, and it stays null until the first search, so rows are shown unhighlighted until then.
     */
    String keyword;
    private String searchKeyword;
    /**
     * Entries split from the stored history string; left unchanged when the preference is absent.
     */
    String[] history;
    String historyPrefsName="search_history";
    String historyKey="history";
    /**
     * Backing list shared with FriendSearchAdapter, which holds this same instance, so it is
     * changed in place with clear and addAll rather than reassigned.
     */
    List<UKTaskUserInfo> friendList=new ArrayList<UKTaskUserInfo>();
    /**
     * Page index sent as-is as the "start" parameter; each request asks for 20 rows.
     */
    int page=0;
    /**
     * Set just before a fresh search so the next successful response clears earlier results
     * instead of appending to them; reset after every success.
     */
    boolean isSearching = false;
    boolean fromComment = false;

    /**
     * Maps the tapped row position straight into friendList and finishes with that user as the
     * result.
     */
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

            Intent intent=new Intent();
            UKTaskUserInfo friendInfo=friendList.get(i);
            intent.putExtra("friend",friendInfo);
            setResult(RESULT_OK, intent);
            finish();


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_friend_seach);
        bindViews();
        // bindViews must run first, because initList uses refreshListView, historyList and
        // searchInput, which are found there.
        initList();
    }

    private void initList() {
        // Only pull-up loading is enabled, and it drives paging; the pull-down callback is empty.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(false);
        listView=(ListView)refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        adapter=new FriendSearchAdapter(this,friendList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        historyList.setVisibility(View.VISIBLE);
        refreshHistory(historyKey);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // hasMoreData reflects the flag set in finishLoad, which is true only when the
                // last response held 20 or more rows.
                if (refreshView.hasMoreData()){

                    // Page is advanced before the request; onFailure steps it back so the next
                    // pull asks for the same page again.
                    page++;
                    // Uses the stored keyword rather than the current input text, so edits made
                    // after a search do not change the paged query.
                    loadFriends(keyword);
                }
            }
        });

        searchKeyword = getIntent().getStringExtra("searchKeyword");

        // A non-empty preset query is filled in and searched straight away, with the same steps as
        // performSearch, and the keyboard is hidden because no typing is needed.
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchInput.setText(searchKeyword);
            // Places the cursor after the prefilled text.
            searchInput.setSelection(searchKeyword.length());
            keyword = searchKeyword;
            page = 0;
            isSearching = true;
            saveHistory(historyKey, searchKeyword);
            loadFriends(searchKeyword);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }

        fromComment = getIntent().getBooleanExtra("isFromComment",false);

    }

    private void bindViews() {

        searchInput = (EditText) findViewById(R.id.friend_seach_input);
        cleanButton = (Button) findViewById(R.id.firend_searchClean_btn);
        searchTextView = (TextView) findViewById(R.id.friend_search_tv);
        closeTextView = (TextView) findViewById(R.id.friend_searchClose_tv);
        historyList = (ListView) findViewById(R.id.history_list);
        notFoundLayout = (RelativeLayout) findViewById(R.id.friend_search_not_ly);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
        searchTextView.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        closeTextView.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Consumes only the IME search action; other editor actions return false and get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    performSearch();
                    return true;
                }

                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Emptying the input brings back the history list and hides the not-found panel;
                // other text changes do nothing until a search is submitted.
                if (charSequence.length() <= 0) {
                    refreshHistory(historyKey);
                    notFoundLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * The parameter shadows the keyword field; callers pass either the new query or the stored one
     * when paging.
     */
    private void loadFriends(String keyword) {

        showLoading();
        // Common parameters come from ApiUrls, then the query, page index and a fixed page size of
        // 20 are added, and getSorturlParams builds the parameters that are actually posted.
        RequestParams params= ApiUrls.geturlParamsList(this);
        params.put("kw", keyword);
        params.put("start", String.valueOf(page));
        params.put("limit","20");
        RequestParams urlParms = ApiUrls.getSorturlParams(params);

        JsonHttpClient.postJsonInfo(this,
                ApiUrls.getSearchFriendUrl(),
                urlParms,
                new BaseResponseHandler(this,UKTaskUserInfo.class,false){
                    @Override
                    protected void onSuccess(Object object) {
                        UKTaskUserInfo friend=(UKTaskUserInfo)object;
                        // A null response object and a null info list both count as no results.
                        List<UKTaskUserInfo> newFriendList=null!=friend?friend.getInfoList():null;
                        // Old results are cleared here, inside the callback, so the list keeps
                        // showing them until a new search's response arrives.
                        if (isSearching) {
                            friendList.clear();
                        }
                        if (null!=newFriendList){
                            friendList.addAll(newFriendList);
                            refreshListView.setVisibility(View.VISIBLE);
                            notFoundLayout.setVisibility(View.GONE);
                        }else{
                            // An empty follow-up page leaves the current results on screen; only
                            // an empty first page swaps the list for the not-found panel.
                            if (page==0){
                                refreshListView.setVisibility(View.GONE);
                                notFoundLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        isSearching = false;
                        // More pages are assumed only after a full page: 20 rows keeps pull-up
                        // loading active, while 7 rows or a null list turns it off.
                        finishLoad(refreshListView, null != newFriendList && newFriendList.size() >= 20);
                    }

                    @Override
                    protected void onFailure(ResponseErrorMessage error) {
                        // Undoes the increment from onPullUpToRefresh so the failed page is
                        // requested again; a failed first page stays at 0.
                        if (page > 0) {
                            page--;
                        }
                        // Ends the pull-up indicator but leaves the has-more flag as it was.
                        refreshListView.onPullUpRefreshComplete();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, pairing with the showLoading call
                        // at the start of loadFriends.
                        hideLoading();
                    }
                }
        );
    }

    private void updateLastUpdated(PullToRefreshListView refreshListView) {
        refreshListView.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
    }

    /**
     * Stamps the last-updated label, ends both refresh indicators and stores whether another page
     * may be fetched.
     */
    private void finishLoad(PullToRefreshListView refreshListView, boolean has_next_page) {
        updateLastUpdated(this.refreshListView);
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(has_next_page);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.firend_searchClean_btn://清除按钮
                // Emptying the input also fires the TextWatcher, which shows the history again and
                // hides the not-found panel.
                searchInput.setText("");
                // Cleared in place because the adapter shares this list instance.
                friendList.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.friend_searchClose_tv://关闭按钮
                finish();
                break;
            case R.id.friend_search_tv://搜索按钮
                performSearch();
                break;
        }
    }

    final void performSearch() {

        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and
        // shows a toast instead of searching.
        String text = searchInput.getText().toString().trim();
        if (text.length() > 0) {//搜索内容不为空
            keyword = text;
            page = 0;
            isSearching = true;
            saveHistory(historyKey, text);
            loadFriends(text);
        } else {
            ToastUtils.showShortText(this, "搜索内容不能为空");//弹出提示
        }

    }

    /**
     * History is one comma-separated string, newest first. For example, "b," becomes "a,b," after
     * searching "a". A query is skipped when the stored string already holds it as a whole entry.
     */
    private void saveHistory(String field, String query) {
        SharedPreferences searchHistory = getSharedPreferences(historyPrefsName, 0);
        String history = searchHistory.getString(field, "");
        // Prefixing a comma makes the contains test match whole entries only. With history "ab,"
        // the query "b" checks ",ab," for ",b,", finds nothing and is added, while the query "ab"
        // is found and skipped.
        if (!("," + history).contains("," + query + ",")) {
            StringBuilder builder = new StringBuilder(history);
            builder.insert(0, query + ",");
            // commit writes synchronously, so refreshHistory below reads the updated string.
            searchHistory.edit().putString(historyKey, builder.toString()).commit();
        }
        refreshHistory(historyKey);
        // Shown again here because the footer's clear action hides the history list.
        historyList.setVisibility(View.VISIBLE);
    }

    /**
     * Replaced on each refreshHistory call that finds history; kept as a field so the later notify
     * still reaches the previous adapter when nothing new was parsed.
     */
    ArrayAdapter<String> historyAdapter=null;
    final void refreshHistory(String field) {
        SharedPreferences searchHistory = getSharedPreferences(historyPrefsName, 0);
        // split drops trailing empty strings, so the trailing comma adds no blank row: "a,b,"
        // gives two entries.
        String tmpList = searchHistory.getString(historyKey, null);
        if (tmpList != null) {
            history = tmpList.split(",");
        }

        if (history != null) {
            historyAdapter = new ArrayAdapter<String>(this,
                    R.layout.uk_search_history_item,
                    history);

            // footerAdded allows only one clear-history footer to be attached across repeated
            // refreshes; the footer's click handler resets it after removing the view.
            if (history.length > 0 && !footerAdded) {
                footerAdded = true;
                historyList.addFooterView(createClearFooter());
            }

            historyList.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        // Tapping a history row copies its text into the input, puts the cursor at the end and
        // runs performSearch; an entry that is already stored keeps its place in the history.
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String queryString = ((TextView) view.findViewById(R.id.list_item1)).getText().toString();
                searchInput.setText(queryString);
                searchInput.setSelection(queryString.length());
                performSearch();
            }
        });
    }

    private boolean footerAdded = false;
    private View createClearFooter() {
        // Reuses the history row layout, then restyles its text as a centred, 40dp-high grey bar.
        View footer = LayoutInflater.from(this).inflate(R.layout.uk_search_history_item, null);
        TextView textView = (TextView) footer.findViewById(R.id.list_item1);
        textView.setText("清除历史记录");
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 40.0F)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.public_graytxt_color));
        textView.setBackgroundColor(getResources().getColor(R.color.public_graybg_color));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 清除搜索历史记录 */
                SharedPreferences prefs = getSharedPreferences(historyPrefsName, 0);
                // Clears every key in the history preferences file, not only the history key.
                prefs.edit().clear().commit();
                historyList.removeFooterView(v);
                // Reset so a later refresh with history can attach a new footer.
                footerAdded = false;

                historyList.setVisibility(View.GONE);
            }
        });
        return footer;
    }

    //好友搜索结果适配器
    class FriendSearchAdapter extends BaseAdapter{
        /**
         * Same list object as the activity's friendList; the adapter reads it directly.
         */
        private List<UKTaskUserInfo> friends;//好友列表
        private LayoutInflater inflater;
        /**
         * Default text colours of the name view, captured from the first row built. Highlighted
         * rows restore them, because rows with no match switch the whole name to orange.
         */
        private ColorStateList nameColors;

        public FriendSearchAdapter(Context context, List<UKTaskUserInfo> list) {
            this.friends = list;
            inflater = LayoutInflater.from(context);
            // Initialises the image helper that getView uses to show avatars.
            ImageLoaderHelper.init(context);
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled view is offered; its fields are looked up
            // and set again below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uk_item_friend_listview, null);
            }

            TextView tvCatalog = (TextView) BannerNavigator.findCachedView(convertView, R.id.catalog);
            tvCatalog.setVisibility(View.GONE);
            TextView tvName = (TextView) BannerNavigator.findCachedView(convertView, R.id.friend_item_name);
            if (nameColors == null) {
                nameColors = tvName.getTextColors();
            }
            ImageView imageView = (ImageView) BannerNavigator.findCachedView(convertView, R.id.friend_item_img);
            LinearLayout layout = (LinearLayout) BannerNavigator.findCachedView(convertView, R.id.home_item_flag_ly);

            UKTaskUserInfo friend = friends.get(position);
            if (null != friend) {

                // The name is lowercased before matching and is displayed lowercased, while the
                // keyword is searched for as typed. Example: name "TomLee" and keyword "lee" give
                // index 3, so characters 3 to 5 are orange and the rest keep the default colours.
                if (null != keyword) {
                    String word=friend.getUsername().toLowerCase();
                    int index = word.indexOf(keyword);

                    // When the keyword is not in the name, the whole name is drawn in orange.
                    if (index < 0) {
                        tvName.setText(word);
                        tvName.setTextColor(getResources().getColor(R.color.public_orangetxt_color));
                    } else {
                        SpannableStringBuilder spannable = new SpannableStringBuilder(word);
                        ForegroundColorSpan span = new ForegroundColorSpan(
                                getResources().getColor(R.color.public_orangetxt_color));
                        spannable.setSpan(span, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                        tvName.setText(spannable);
                        tvName.setTextColor(nameColors);

                    }
                }else{
                    tvName.setText(friend.getUsername());
                }

                ImageLoaderHelper.display(friend.getAvatar(), imageView);
                addIdentityFlags(friend, layout);


            }
            return convertView;
        }

        private void addIdentityFlags(UKTaskUserInfo user, LinearLayout ly) {
            // Old flag views are always removed; new ones are added only when the role is non-empty.
            ly.removeAllViews();
            if (!TextUtils.isEmpty(user.getRole())) {
                //确定性别身份
                String[] flags = new String[user.getRole().length()];
                // The loop walks the trimmed role, which is never longer than the untrimmed length
                // used to size flags, so each index fits.
                String role = user.getRole().trim();
                if (!TextUtils.isEmpty(user.getGender())){
                    View flagView = LayoutInflater.from(UKFriendSeachActivity.this)
                            .inflate(R.layout.uk_identity_flag_item, null);
                    ImageView imageView = (ImageView) flagView.findViewById(R.id.identity_flag_img);
                    // For uid "2" or a role containing "1" no gender icon is added; the role icons
                    // below are still added.
                    if(user.getUid().equals("2")||user.getRole().contains("1")){

                    }else{
                        // Any gender value other than "1" shows the female icon.
                        if (user.getGender().equals("1")){//性别为男
                            imageView.setImageResource(R.drawable.icon_male);
                        }else{//性别为女
                            imageView.setImageResource(R.drawable.icon_female);
                        }
                        ly.addView(flagView);
                    }
                }

                // 添加身份
                for (int i = 0; i < role.length(); i++) {
                    View flagView = LayoutInflater.from(UKFriendSeachActivity.this)
                            .inflate(R.layout.uk_identity_flag_item, null);
                    ImageView imageView = (ImageView) flagView.findViewById(R.id.identity_flag_img);
                    flags[i] = String.valueOf(role.charAt(i));

                    // Each role character picks a drawable named icon_i_ plus that character,
                    // found by name at runtime; for example, role "35" adds icon_i_3 and then
                    // icon_i_5.
                    int identityId = getResources().getIdentifier("icon_i_" + flags[i], "drawable", getPackageName());

                    imageView.setImageResource(identityId);
                    ly.addView(flagView);
                }


            }
        }
    }
}
