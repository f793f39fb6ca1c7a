/*
 * Runs the home search screen: before a search it shows saved keyword history plus scene tiles and
 * tag chips from the search config, and after a search it shows matching users, tasks and skills
 * in three sections. A keyword comes from the input box or a history row, is prepended to a
 * comma-joined string in SharedPreferences, and is posted to the main search endpoint. The answer
 * refills the lists the adapters were built on and toggles the section, more-link and not-found
 * views. The config is first read from the DatabaseTables cache in initAdapters and then refreshed
 * from the network, which rewrites both the cache and the tag views. The keyword field links a
 * search to the friend name highlighting and to the extras passed by the more links.
 */
package com.brametec.useek.activity;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.activity.skill.ui.UKSkillByKWActivity;
import com.brametec.useek.adapter.SearchResultAdapter;
import com.brametec.useek.adapter.SkillListAdapter;
import com.brametec.useek.bean.LoadResponseInfo;
import com.brametec.useek.bean.UKMainSearchInfo;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.bean.UKSortSearchInfo;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.JSONTool;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.util.ViewHelper;
import com.brametec.useek.widget.TagBindListener;
import com.brametec.useek.widget.TagView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页 搜索
 */
public class UKMainSeachActivity extends UKBaseActivity implements View.OnClickListener {
    /**
     * Pre-search panel: shown on create and whenever history is empty, and hidden after any search
     * answer that carries info.
     */
    LinearLayout newSearchLayout;
    LinearLayout friendLayout;
    TextView moreFriendTv;
    private GridView sortGridView;
    TextView sortTv;
    TextView sortTagTv;
    TagView tagView;
    SceneTagAdapter sceneTagAdapter;
    private ListView friendList;
    private ListView skillList;
    private ListView taskList;

    /**
     * Entries split from the stored history string. History row positions index straight into this
     * array, so it must match what the current history adapter shows.
     */
    String[] historyItems;
    LinearLayout taskLayout;
    LinearLayout skillLayout;
    TextView moreTaskTv;
    TextView moreSkillTv;
    EditText searchInput;
    Button cleanButton;
    TextView searchTv;
    TextView closeTv;
    ListView historyListView;
    /**
     * Shown only when a search answer has no users, tasks or skills.
     */
    RelativeLayout notFoundLayout;

    /**
     * These four lists are handed to their adapters once and never reassigned, only cleared and
     * refilled, so each change must be followed by notifyDataSetChanged on the matching adapter.
     */
    List<UKTaskUserInfo> friendUsers = new ArrayList<>();
    List<UKTaskInfo> taskInfos = new ArrayList<>();
    List<UKSkillInfo> skillInfos = new ArrayList<>();
    List<UKSortSearchInfo.UKsortTagInfo> sceneList = new ArrayList<>();

    /**
     * Opens the screening screen for a tapped scene tile, passing its title and its tag_id as the
     * scenetype extra; UKTaskScreeningActivity uses scenetype in preference to topic_id when it is
     * non-empty.
     */
    AdapterView.OnItemClickListener sceneItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            Object item = sceneTagAdapter.getItem(arg2);
            if (item instanceof UKSortSearchInfo.UKsortTagInfo) {
                UKSortSearchInfo.UKsortTagInfo sceneInfo = (UKSortSearchInfo.UKsortTagInfo) item;
                Intent intent = new Intent(UKMainSeachActivity.this, UKTaskScreeningActivity.class);
                intent.putExtra("title", sceneInfo.title);
                intent.putExtra("scenetype", sceneInfo.tag_id);
                UKMainSeachActivity.this.startActivity(intent);
            }
        }
    };

    /**
     * Opens the profile of the tapped user by uid.
     */
    AdapterView.OnItemClickListener friendItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            Object item = friendAdapter.getItem(arg2);
            if (item instanceof UKTaskUserInfo) {
                UKTaskUserInfo friendInfo = (UKTaskUserInfo) item;
                Intent intent = new Intent(UKMainSeachActivity.this, UKUserInfoActivity.class);
                intent.putExtra("uid", friendInfo.getUid());
                UKMainSeachActivity.this.startActivity(intent);
            }
        }
    };

    /**
     * Opens the detail screen of the tapped task by its id.
     */
    AdapterView.OnItemClickListener taskItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            Object item = taskAdapter.getItem(arg2);
            if (item instanceof UKTaskInfo) {
                UKTaskInfo taskInfo = (UKTaskInfo) item;
                Intent intent = new Intent(UKMainSeachActivity.this, UKUseekDetailActivity.class);
                intent.putExtra("task_id", taskInfo.id);
                UKMainSeachActivity.this.startActivity(intent);
            }
        }
    };

    AdapterView.OnItemClickListener skillItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            Object item = skillAdapter.getItem(arg2);
            if (item instanceof UKSkillInfo) {

            }
        }
    };
    /**
     * Set once the clear-history footer is attached, so repeated showHistory calls do not add a
     * second footer. Clearing history leaves it true and leaves the footer attached.
     */
    private boolean footerAdded = false;
    ArrayAdapter<String> historyAdapter = null;
    FriendUserAdapter friendAdapter;
    SearchResultAdapter taskAdapter;
    SkillListAdapter skillAdapter;
    /**
     * Last keyword accepted for searching, read by FriendUserAdapter for highlighting and by the
     * three more links. It is null until the first search.
     */
    String keyword;
    ScrollView resultLayout;
    /**
     * SharedPreferences file and entry that hold history as comma-terminated items, newest first,
     * e.g. "cat,dog,".
     */
    String historyPrefName = "search_history";
    String historyKey = "main_history";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.uk_main_seach);
        // Views must be bound before initAdapters attaches adapters and listeners to them. The
        // network config load goes last and updates the already-built tag views when it answers.
        bindViews();
        initAdapters();
        showHistory(historyKey);
        loadSearchConfig();
    }

    /**
     * Wires each result list to its adapter and click listener, then fills tags and scenes from
     * the cached config so they appear before loadSearchConfig answers.
     */
    private void initAdapters() {
        friendAdapter = new FriendUserAdapter(this, friendUsers);
        friendList.setAdapter(friendAdapter);
        friendList.setOnItemClickListener(friendItemListener);

        taskAdapter = new SearchResultAdapter(this, taskInfos);
        taskList.setAdapter(taskAdapter);
        taskList.setOnItemClickListener(taskItemListener);

        skillAdapter = new SkillListAdapter(this, skillInfos);
        skillList.setAdapter(skillAdapter);
        skillList.setOnItemClickListener(skillItemListener);

        newSearchLayout.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.VISIBLE);
        sceneTagAdapter = new SceneTagAdapter(this, sceneList);
        sortGridView.setAdapter(sceneTagAdapter);
        sortGridView.setOnItemClickListener(sceneItemListener);

        // Only the tapped tag text is available here, so the screening screen is opened from a
        // fresh tag object with just its title filled in.
        tagView.setOnTagClickListener(new TagBindListener() {

            @Override
            public void onTagBind(String text, TextView textView, View view, int position) {
                UKSortSearchInfo.UKsortTagInfo sceneInfo = new UKSortSearchInfo.UKsortTagInfo();
                sceneInfo.title = text;
                Intent intent = new Intent(UKMainSeachActivity.this, UKTaskScreeningActivity.class);
                intent.putExtra("title", sceneInfo.title);
                intent.putExtra("scenetype", sceneInfo.tag_id);
                UKMainSeachActivity.this.startActivity(intent);

            }
        });

        // The cache key is the simple class name, the same key loadSearchConfig writes. Nothing is
        // shown when there is no entry or no stored object.
        DatabaseTables serialDao = new DatabaseTables(this);
        String key = UKMainSeachActivity.class.getSimpleName();
        FileCacheBean serializableFromDatabases = DatabaseTables.getSerializableFromDatabases(serialDao.getSqlSerial(), new String[]{key});
        if (serializableFromDatabases != null && serializableFromDatabases.obj != null) {
            UKSortSearchInfo searchInfo = (UKSortSearchInfo) serializableFromDatabases.obj;
            if (searchInfo != null) {
                List<String> list = new ArrayList<>();
                // Only tag titles go to the tag view. Scene tiles are appended to sceneList, which
                // is still empty here because the config request has not been sent yet in
                // onCreate.
                for (int i = 0; i < searchInfo.listTag.size(); i++) {
                    list.add(searchInfo.listTag.get(i).title);
                }
                tagView.setTags(list);
                sceneList.addAll(searchInfo.listScene);
                sceneTagAdapter.notifyDataSetChanged();
            }
        }
    }

    private void bindViews() {
        searchInput = (EditText) findViewById(R.id.friend_seach_input);
        cleanButton = (Button) findViewById(R.id.firend_searchClean_btn);
        searchTv = (TextView) findViewById(R.id.friend_search_tv);
        closeTv = (TextView) findViewById(R.id.friend_searchClose_tv);
        historyListView = (ListView) findViewById(R.id.history_list);
        notFoundLayout = (RelativeLayout) findViewById(R.id.friend_search_not_ly);
        newSearchLayout = (LinearLayout) findViewById(R.id.uk_layout_new_search);
        resultLayout = (ScrollView) findViewById(R.id.result_ly);
        friendLayout = (LinearLayout) findViewById(R.id.friend_ly);
        taskLayout = (LinearLayout) findViewById(R.id.task_ly);
        moreFriendTv = (TextView) findViewById(R.id.tv_more_friend);
        moreTaskTv = (TextView) findViewById(R.id.tv_more_task);
        friendList = (ListView) findViewById(R.id.friend_list);
        taskList = (ListView) findViewById(R.id.task_list);
        sortGridView = (GridView) findViewById(R.id.sort_gridView);
        tagView = (TagView) findViewById(R.id.sort_tag_view);
        sortTv = (TextView) findViewById(R.id.sort_tv);
        sortTagTv = (TextView) findViewById(R.id.sort_tag_tv);
        skillLayout = (LinearLayout) findViewById(R.id.skill_ly);
        moreSkillTv = (TextView) findViewById(R.id.tv_more_skill);
        skillList = (ListView) findViewById(R.id.skill_list);

        moreSkillTv.setOnClickListener(this);
        moreFriendTv.setOnClickListener(this);
        moreTaskTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        closeTv.setOnClickListener(this);

        // The keyboard's search key hides the keyboard and submits. Returning false leaves the
        // event unconsumed, so the editor's default handling still runs.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击搜索的时候，隐藏软键盘
                    InputMethodManager manager = (InputMethodManager) UKMainSeachActivity.this.getSystemService(UKMainSeachActivity.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it
                    // explicitly.
                    manager.hideSoftInputFromWindow(UKMainSeachActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    submitSearch();
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search button tracks whether the raw text is non-empty. Whitespace alone
                // still shows it, and submitSearch then rejects the input after trimming.
                if (editable.toString().length() > 0) {
                    searchTv.setVisibility(View.VISIBLE);
                } else {
                    searchTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts kw with the common parameters to the main search endpoint and redraws the result area
     * from the answer. Loading is shown here and hidden in onFinish, which runs after both success
     * and failure. A failed request leaves the screen as it was.
     */
    final void search(final String keyword) {
        showLoading();
        RequestParams params = ApiUrls.geturlParamsList(this);
        params.put("kw", keyword);
        RequestParams sorturlParams = ApiUrls.getSorturlParams(params);
        JsonHttpClient.postJsonInfo(this, ApiUrls.getSearchMainUrl(), sorturlParams, new TextHttpResponseHandler(
                "UTF-8") {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // The body is parsed with a TypeToken so that info deserialises as
                // UKMainSearchInfo. The instanceof check below also rejects null info.
                LoadResponseInfo responseInfo = (LoadResponseInfo) JSONTool.jsonToObject(responseString,
                        new TypeToken<LoadResponseInfo<UKMainSearchInfo>>() {
                        }.getType());
                if (responseInfo != null) {
                    if (responseInfo.getCode() == JsonHttpClient.API_STATUS_OK) {
                        if (responseInfo.getInfo() instanceof UKMainSearchInfo && responseInfo.getInfo() != null) {
                            UKMainSearchInfo mainSearchInfo = (UKMainSearchInfo) responseInfo.getInfo();
                            // 搜索
                            if (mainSearchInfo.user != null
                                    && mainSearchInfo.user.size() > 0) {
                                friendLayout.setVisibility(View.VISIBLE);
                                // Old rows are cleared first so results replace the previous
                                // search. A section whose new list is empty keeps its old rows but
                                // is hidden.
                                friendUsers.clear();
                                friendUsers.addAll(mainSearchInfo.user);
                                friendAdapter.notifyDataSetChanged();
                                if (mainSearchInfo.user.size() > 3) {
                                    moreFriendTv.setVisibility(View.VISIBLE);
                                } else {
                                    moreFriendTv.setVisibility(View.GONE);
                                }
                            } else {
                                friendLayout.setVisibility(View.GONE);
                            }

                            if (mainSearchInfo.task != null
                                    && mainSearchInfo.task.size() > 0) {
                                taskLayout.setVisibility(View.VISIBLE);
                                taskInfos.clear();
                                taskInfos.addAll(mainSearchInfo.task);
                                taskAdapter.notifyDataSetChanged();
                                if (mainSearchInfo.task.size() > 3) {
                                    moreTaskTv.setVisibility(View.VISIBLE);
                                } else {
                                    moreTaskTv.setVisibility(View.GONE);
                                }
                            } else {
                                taskLayout.setVisibility(View.GONE);
                            }
                            if (mainSearchInfo.skill != null
                                    && mainSearchInfo.skill.size() > 0) {
                                skillLayout.setVisibility(View.VISIBLE);
                                skillInfos.clear();
                                skillInfos.addAll(mainSearchInfo.skill);
                                skillAdapter.notifyDataSetChanged();
                                if (mainSearchInfo.skill.size() > 3) {
                                    moreSkillTv.setVisibility(View.VISIBLE);
                                } else {
                                    moreSkillTv.setVisibility(View.GONE);
                                }
                            } else {
                                skillLayout.setVisibility(View.GONE);
                            }
                            // When all three lists are empty or null, the not-found layout
                            // replaces every section. Otherwise visibility is set again from the
                            // same tests and keyword is stored. That is how a search started from
                            // a history row gets its keyword for highlighting and the more links.
                            if ((mainSearchInfo.task == null || mainSearchInfo.task.size() <= 0)
                                    && (mainSearchInfo.user == null || mainSearchInfo.user.size() <= 0)
                                    && (mainSearchInfo.skill == null || mainSearchInfo.skill.size() <= 0)) {
                                notFoundLayout.setVisibility(View.VISIBLE);
                                friendLayout.setVisibility(View.GONE);
                                taskLayout.setVisibility(View.GONE);
                                skillLayout.setVisibility(View.GONE);
                            } else {
                                friendLayout.setVisibility(mainSearchInfo.user != null && mainSearchInfo.user.size() > 0 ? View.VISIBLE : View.GONE);
                                taskLayout.setVisibility(mainSearchInfo.task != null && mainSearchInfo.task.size() > 0 ? View.VISIBLE : View.GONE);
                                skillLayout.setVisibility(mainSearchInfo.skill != null && mainSearchInfo.skill.size() > 0 ? View.VISIBLE : View.GONE);
                                notFoundLayout.setVisibility(View.GONE);
                                UKMainSeachActivity.this.keyword = keyword;
                            }
                            // Any OK answer that carries info hides the pre-search panel, whether
                            // or not anything matched.
                            newSearchLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-OK code passes the server message to executeOnLoadApiDataError. A
                        // body that cannot be parsed goes to executeOnLoadDataError.
                        executeOnLoadApiDataError(responseInfo.getMsg());
                    }
                } else {
                    executeOnLoadDataError();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.firend_searchClean_btn:
                // Clearing empties the input and the three result lists, but leaves section
                // visibility and the stored keyword unchanged.
                searchInput.setText("");
                friendUsers.clear();
                taskInfos.clear();
                skillInfos.clear();
                friendAdapter.notifyDataSetChanged();
                taskAdapter.notifyDataSetChanged();
                skillAdapter.notifyDataSetChanged();
                break;
            case R.id.friend_search_tv:
                submitSearch();
                break;
            case R.id.tv_more_friend:
                // Each more link opens its list only when ViewHelper.isFastDoubleClick returns
                // false.
                if (!ViewHelper.isFastDoubleClick(this)) {
                    Intent intent = new Intent(this, UKFriendSeachActivity.class);
                    // Passes the keyword of the last search rather than the raw input.
                    intent.putExtra("searchKeyword", keyword);
                    startActivity(intent);
                }
                break;
            case R.id.tv_more_task:
                if (!ViewHelper.isFastDoubleClick(this)) {
                    Intent intent = new Intent(this, UKTaskSeachActivity.class);
                    intent.putExtra("searchKeyword", keyword);
                    startActivity(intent);
                }
                break;
            case R.id.tv_more_skill:
                if (!ViewHelper.isFastDoubleClick(this)) {
                    Intent intent = new Intent(this, UKSkillByKWActivity.class);
                    intent.putExtra("searchKeyword", keyword);
                    startActivity(intent);
                }
                break;
            case R.id.friend_searchClose_tv:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Trims the input. A non-empty keyword is stored in the field and in history before the
     * request, so the highlighting and more links use it. An empty one only raises a toast. For
     * example, "  cat " searches and saves "cat".
     */
    final void submitSearch() {
        String keyword = searchInput.getText().toString().trim();
        if (keyword.length() > 0) {
            this.keyword = keyword;
            saveHistory(historyKey, keyword);
            search(keyword);
        } else {
            ToastUtils.showShortText(this, "搜索内容不能为空");
        }
    }

    /**
     * Skips an item already present as a whole entry; otherwise prepends it, so
     * saving "cat" to "dog," gives "cat,dog,". The list is redrawn in both cases.
     */
    private void saveHistory(String key, String item) {
        SharedPreferences prefs = getSharedPreferences(historyPrefName, MODE_PRIVATE);
        String historyTxt = prefs.getString(key, "");
        // Wrapping both sides in commas matches whole entries only. With history "cat,dog,", the
        // item "dog" is found in ",cat,dog," and skipped, while "do" does not match and is saved.
        if (!("," + historyTxt).contains("," + item + ",")) {
            StringBuilder sb = new StringBuilder(historyTxt);
            sb.insert(0, item + ",");
            // commit writes synchronously, so showHistory below reads the new value.
            prefs.edit().putString(historyKey, sb.toString()).commit();
        }
        showHistory(historyKey);
    }

    /**
     * Rebuilds the history list from the stored string. A missing entry keeps the previous
     * historyItems. split drops the trailing empty piece, so "cat,dog," gives two rows.
     */
    final void showHistory(String key) {
        SharedPreferences prefs = getSharedPreferences(historyPrefName, MODE_PRIVATE);
        String historyTxt = prefs.getString(historyKey, null);
        if (historyTxt != null) {
            this.historyItems = historyTxt.split(",");
        }
        if (historyItems != null) {
            // A new ArrayAdapter is built on each call because historyItems is replaced by a new
            // array each time.
            historyAdapter = new ArrayAdapter<>(this, R.layout.uk_search_history_item, historyItems);
            // The footer is added before setAdapter, and only on the first non-empty build. Later
            // rebuilds reuse the attached footer.
            if (historyItems.length > 0 && !footerAdded) {
                footerAdded = true;
                historyListView.addFooterView(createClearHistoryFooter());
            }
            historyListView.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        // The pre-search panel is forced visible only when there is nothing to list; this method
        // never hides it.
        if (historyItems == null || historyItems.length == 0 || historyAdapter == null) {
            newSearchLayout.setVisibility(View.VISIBLE);
        }
        // A history row searches its own text directly, bypassing submitSearch, and then re-saves
        // it. An existing entry is not moved to the front.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String keyword = historyItems[i];
                search(keyword);
                saveHistory(historyKey, keyword);
            }
        });
    }

    /**
     * Builds the footer from the history row layout, restyled as a centred 40 dp grey bar.
     */
    private View createClearHistoryFooter() {
        View footer = LayoutInflater.from(this).inflate(R.layout.uk_search_history_item, null);
        TextView btnClean = (TextView) footer.findViewById(R.id.list_item1);
        btnClean.setText("清除历史记录");
        btnClean.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 40.0f)));
        btnClean.setGravity(Gravity.CENTER);
        btnClean.setTextColor(getResources().getColor(R.color.public_graytxt_color));
        btnClean.setBackgroundColor(getResources().getColor(R.color.public_graybg_color));
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing stores an empty string, shows an empty adapter and drops
                // historyAdapter, so the next showHistory rebuilds from whatever is stored by
                // then. The footer view stays attached.
                getSharedPreferences(historyPrefName, MODE_PRIVATE).edit().putString(historyKey, "").commit();
                historyItems = new String[0];
                historyListView.setAdapter(new ArrayAdapter<>(UKMainSeachActivity.this, R.layout.uk_search_history_item, historyItems));
                if (historyAdapter != null)
                    historyAdapter.notifyDataSetChanged();
                historyAdapter = null;
            }
        });
        return footer;
    }

    /**
     * On success the config is stored through DatabaseTables for the next launch and then shown. On
     * failure only a toast appears.
     */
    private void loadSearchConfig() {
        // Sends only the common parameters. The answer replaces the scene tiles and tags that were
        // shown from the cache.
        RequestParams sorturlParams = ApiUrls.getSorturlParams(ApiUrls.geturlParamsList(this));
        JsonHttpClient.postJsonInfo(this, ApiUrls.getSearchConfigUrl(), sorturlParams, new TextHttpResponseHandler(
                "UTF-8") {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                ToastUtils.showShortText(UKMainSeachActivity.this, "搜索配置获取异常");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LoadResponseInfo responseInfo = (LoadResponseInfo<UKSortSearchInfo>) JSONTool.jsonToObject(responseString,
                        new TypeToken<LoadResponseInfo<UKSortSearchInfo>>() {
                        }.getType());

                if (responseInfo != null) {
                    if (responseInfo.getCode() == JsonHttpClient.API_STATUS_OK) {
                        if (responseInfo.getInfo() instanceof UKSortSearchInfo) {
                            UKSortSearchInfo searchInfo = (UKSortSearchInfo) responseInfo.getInfo();
                            DatabaseTables serialDao = new DatabaseTables(UKMainSeachActivity.this);
                            String key = UKMainSeachActivity.class.getSimpleName();
                            // getSimpleName contains no dot, so lastIndexOf gives -1 and
                            // substring(0) keeps "UKMainSeachActivity", the same key initAdapters
                            // reads.
                            key = key.substring(key.lastIndexOf(".") + 1, key.length());
                            FileCacheBean cache = new FileCacheBean();
                            cache.key = key;
                            try {
                                // If serialization throws, the stack trace is printed and the
                                // write below still runs with the cache entry as built so far.
                                cache.byteObj = AppUtils.serialize(searchInfo);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // An existing row for the key is updated; otherwise a new row is
                            // inserted.
                            if (DatabaseTables.getSerializableFromDatabases(serialDao.getSqlSerial(), new String[]{key}) != null) {
                                DatabaseTables.updateTABLE_Serial(cache);
                            } else {
                                DatabaseTables.insertTABLE_Serial(cache);
                            }
                            if (searchInfo != null) {
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < searchInfo.listTag.size(); i++) {
                                    list.add(searchInfo.listTag.get(i).title);
                                }
                                tagView.setTags(list);
                                // sceneList is cleared before refilling so that the cached tiles
                                // added in initAdapters are replaced rather than duplicated.
                                sceneList.clear();
                                sceneList.addAll(searchInfo.listScene);
                                sceneTagAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Grid adapter over the shared sceneList. Each scene is drawn as a title and an icon loaded by
     * ImageLoaderHelper.
     */
    public class SceneTagAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<UKSortSearchInfo.UKsortTagInfo> tags;

        public SceneTagAdapter(Context context, List data) {
            ImageLoaderHelper.init(context);
            // ImageLoaderHelper is initialised with the context before any row calls display.
            this.inflater = LayoutInflater.from(context);
            this.tags = data;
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
            // A row is inflated only when no recycled view is given. A null tag leaves the
            // recycled view's old text and image in place.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uk_home_tag_item, null);
            }
            TextView name = (TextView) AppUtils.findCachedView(convertView, R.id.home_bannername_tv);
            ImageView icon = (ImageView) AppUtils.findCachedView(convertView, R.id.home_banner_img);
            UKSortSearchInfo.UKsortTagInfo tag = tags.get(position);
            if (tag != null) {
                name.setText(tag.title);
                ImageLoaderHelper.display(tag.icon, icon);
            }
            return convertView;
        }
    }

    /**
     * List adapter for user results. It lower-cases names, colours the part that matches the
     * activity's keyword, and then appends gender and role icons.
     */
    class FriendUserAdapter
            extends BaseAdapter {
        private List<UKTaskUserInfo> users;
        private LayoutInflater inflater;
        /**
         * Default name colours, captured from the first row drawn before any orange is applied,
         * and used to reset recycled rows.
         */
        private ColorStateList nameColors;

        public FriendUserAdapter(Context context, List<UKTaskUserInfo> data) {
            this.users = data;
            this.inflater = LayoutInflater.from(context);
            /** * 初始化加载异步图片类 */
            ImageLoaderHelper.init(context);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uk_item_friend_listview, null);
            }

            // The catalog header of the shared row layout is always hidden in this list.
            TextView tv = (TextView) AppUtils.findCachedView(convertView, R.id.catalog);
            tv.setVisibility(View.GONE);
            TextView name = (TextView) AppUtils.findCachedView(convertView, R.id.friend_item_name);
            // The colour is reset first because a recycled row may still be all orange from an
            // earlier name that had no match.
            if (nameColors == null)
                nameColors = name.getTextColors();
            name.setTextColor(nameColors);
            ImageView photo = (ImageView) AppUtils.findCachedView(convertView, R.id.friend_item_img);
            LinearLayout flagLinearly = (LinearLayout) AppUtils.findCachedView(convertView, R.id.home_item_flag_ly);
            UKTaskUserInfo user = users.get(position);
            if (user != null) {
                // Once keyword is set, the displayed name is the lower-cased username. With no
                // match the whole name turns orange; with a match only the matched span does.
                if (keyword != null) {
                    String username = user.getUsername().toLowerCase();
                    // Both the keyword and the username are lower-cased. For
                    // example, "alice" with keyword "li" gives start 1 and colours the span 1 to
                    // 3, end-exclusive, which is "li".
                    int start = username.indexOf(keyword.toLowerCase());
                    if (start < 0) {
                        name.setText(username);
                        name.setTextColor(getResources().getColor(R.color.public_orangetxt_color));
                    } else {
                        SpannableStringBuilder str = new SpannableStringBuilder(username);
                        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_orangetxt_color)), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        name.setText(str);
                    }
                } else {
                    // Before any search, the username is shown unchanged.
                    name.setText(user.getUsername());
                }
                ImageLoaderHelper.display(user.getAvatar(), photo);
                bindRoles(user, flagLinearly);
            }
            return convertView;
        }

        /**
         * Old flags are always removed; flags are rebuilt only when the role string is non-empty. A gender icon comes first,
         * then one icon per role character.
         */
        private void bindRoles(UKTaskUserInfo user, LinearLayout flagLinearly) {
            flagLinearly.removeAllViews();
            if (!TextUtils.isEmpty(user.getRole())) {
                // The array is sized to the untrimmed role length, which is at least the trimmed
                // length used by the loop, so every index fits.
                String[] roles = new String[user.getRole().length()];
                String userRole = user.getRole().trim();

                //先加载性别
                if (!TextUtils.isEmpty(user.getGender())) {
                    View view = LayoutInflater.from(UKMainSeachActivity.this).inflate(R.layout.uk_identity_flag_item, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.identity_flag_img);
                    // The gender icon is added only when uid is not "2" and the role does not
                    // contain "1". Gender "1" selects the male icon, and any other value selects
                    // the female one.
                    if (!user.getUid().equals("2")) {
                        if (!user.getRole().contains("1")) {
                            if (user.getGender().equals("1"))
                                imageView.setImageResource(R.drawable.icon_male);
                            else
                                imageView.setImageResource(R.drawable.icon_female);
                            flagLinearly.addView(view);
                        }
                    }

                }

                // Each role character names a drawable through a resource lookup, so role "13"
                // adds icon_i_1 and then icon_i_3.
                for (int i = 0; i < userRole.length(); i++) {
                    View view = LayoutInflater.from(UKMainSeachActivity.this).inflate(R.layout.uk_identity_flag_item, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.identity_flag_img);
                    roles[i] = String.valueOf(userRole.charAt(i));
                    imageView.setImageResource(getResources().getIdentifier("icon_i_" + roles[i], "drawable", getPackageName()));
                    flagLinearly.addView(view);
                }
            }
        }
    }


}
