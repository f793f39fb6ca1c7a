/*
 * Lets the user search for places by keyword, showing saved search history in one list and PoiItem
 * results in a second, pull-up-to-load list. onCreate binds the views first, then setupResultList
 * attaches the result adapter to the shared poiItems list, shows the history and applies any
 * keyword passed in the intent. History lives in the SharedPreferences file prefsName as one
 * comma-terminated string under historyKey. saveHistory prepends to that string, and
 * refreshHistory splits it to rebuild the history list, adding a clear-history footer at most
 * once. Editor, text, refresh, history-click and clear-history events go to listener objects that
 * are each built with this activity.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.brametec.useek.R;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * POI关键字搜索
 */
public class UKPoiKeywordSearchActivity extends UKBaseActivity implements 	View.OnClickListener {
    EditText searchInput;
	Button cleanButton; 
	TextView searchTextView;  
	TextView closeTextView;  
	
	ListView historyList;
	PullToRefreshListView pullRefreshList;
	RelativeLayout emptyLayout;  
	
	String prefsName = "search_history";  	// 默认文件名 
	String historyKey = "history";  		// 搜索历史key  
	
	/**
	 * PoiAdapter holds this same list object, so clearing or filling it changes the results on
	 * screen once notifyDataSetChanged is called, as the clean button does.
	 */
	List<PoiItem> poiItems = new ArrayList<PoiItem>(); //结果List
	private ListView  resultListView;
	PoiAdapter adapter;
	
	String keyword; // 搜索关键字
	private String intentKeyword;
	int position = 0;
	
	private boolean hasKeyword = false;
	private boolean fromComment = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before setupResultList, which uses pullRefreshList, historyList and
		// searchInput; those fields stay null until findViewById fills them.
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.uk_friend_seach); 
		
		bindViews();//绑定view
        setupResultList();
	}  

	protected void initExtras() {
		
	}
	
	private void setupResultList() {
		// Only the bottom pull-to-load gesture is enabled, so results can only grow by paging
		// down.
		pullRefreshList.setPullLoadEnabled(true);//底部加载模式
		pullRefreshList.setPullRefreshEnabled(false); // 头部加载
		
		resultListView = (ListView) pullRefreshList.getRefreshableView();
		resultListView.setDividerHeight(0);

        adapter = new PoiAdapter(this, poiItems);
        resultListView.setAdapter(adapter);
        
        //默认显示
        historyList.setVisibility(View.VISIBLE); // 历史记录
        refreshHistory(historyKey);
        
        pullRefreshList.setOnRefreshListener(new HistoryRefreshListener(this));
        
        //intent 携带关键字
        intentKeyword = this.getIntent().getStringExtra("searchKeyword");
		// When the launching intent carries "searchKeyword", it becomes the current keyword: it is
		// placed in the input, added to history and the soft keyboard is hidden.
		if (!TextUtils.isEmpty(intentKeyword)) {
			searchInput.setText(intentKeyword) ;
			// Puts the cursor after the last character, for example index 4 for "cafe".
			searchInput.setSelection(intentKeyword.length()) ;
			
			keyword = intentKeyword;
			position = 0;
			hasKeyword = true;
			
			saveHistory(historyKey, intentKeyword);
			// 关闭软键盘  
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow( searchInput.getWindowToken(), 0);  
		}
		// A missing "isFromComment" extra reads as false.
		fromComment = this.getIntent().getBooleanExtra("isFromComment", false);
	}	
	
	/** 
     * 保存历史记录
     * @param key 
     * @param text 
     */  
	void saveHistory(String key, String text) {  
	    // Mode 0 is Context.MODE_PRIVATE, so only this app can read the history file.
	    SharedPreferences sp = getSharedPreferences(prefsName, 0);  
	    
	    String showText = sp.getString(key, "");  
	    // New entries go to the front of one comma-terminated string. For example, saving "cafe"
	    // over "park," stores "cafe,park,". Text already stored as a whole entry is not
	    // stored again.
	    if (!("," + showText).contains("," + text + ",")) {  
	        StringBuilder sb = new StringBuilder(showText);  
	        sb.insert(0, text + ",");  
	        // commit() writes synchronously, so refreshHistory reads the new string right after
	        // this call.
	        sp.edit().putString(historyKey, sb.toString()).commit();  
	    }  
	    //刷新...
	    refreshHistory(historyKey);  
	}
	  
	/** 
     * 绑定视图、事件 
     */ 
	private void bindViews() {  	
		searchInput = (EditText) findViewById(R.id.friend_seach_input);
			
		cleanButton = (Button) findViewById(R.id.firend_searchClean_btn);
		searchTextView = (TextView) findViewById(R.id.friend_search_tv);
		closeTextView = (TextView) findViewById(R.id.friend_searchClose_tv);  
		
		historyList = (ListView) findViewById(R.id.history_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.friend_search_not_ly);
				
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);  
		
		
		searchTextView.setOnClickListener(this);  
		cleanButton.setOnClickListener(this);  
		closeTextView.setOnClickListener(this);  
		
		
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		// 输入监听
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
	}  
  
	@Override  
	public void onClick(View v) {  
	    // Close finishes the activity, and clean empties both the input and the result list.
	    switch (v.getId()) {  
		    case R.id.friend_searchClose_tv:  //关闭
		        finish();  
		        break;  
	  
		    case R.id.firend_searchClean_btn:  //清除搜索
		        searchInput.setText("");  
		        poiItems.clear();
		        adapter.notifyDataSetChanged();
		        break;  

	    }  
	}  
	  
	/** 
     * 刷新历史记录
     * @param kh
     */ 
	String[] historyItems = null;
	ArrayAdapter<String> historyAdapter = null;
	/**
	 * A stored string of "cafe,park," splits into ["cafe", "park"], because String.split drops
	 * trailing empty strings. If nothing is stored, historyItems keeps whatever array an earlier
	 * call left in it.
	 */
	final void refreshHistory(String kh) {  
	    SharedPreferences sp = getSharedPreferences(prefsName, 0);  
	    String listStr = sp.getString(historyKey, null);  
	    if (listStr != null) {
	    	historyItems = listStr.split(",");
    	}
        if (historyItems != null) {
    		historyAdapter = new ArrayAdapter<String>(this, R.layout.uk_search_history_item, historyItems);  	        		
        	// footerAdded stops refreshes from stacking several clear-history footers. Adding the
        	// footer before setAdapter also suits older ListView versions, which reject
        	// addFooterView after an adapter is set.
        	if (historyItems.length > 0 && !footerAdded) {
    			footerAdded = true;
    			historyList.addFooterView(createClearFooter());
	        }
        	historyList.setAdapter(historyAdapter);
        	historyAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) historyAdapter.notifyDataSetChanged();
	    
        // The item click listener is replaced with a new instance on every refresh.
        historyList.setOnItemClickListener(new HistoryItemClickListener2(this));
	}  
	
	//添加标脚，删除历史记录
	private boolean footerAdded = false;
	/**
	 * Reuses the history row layout for the footer, restyling its text view to full width, a 40 dp
	 * height converted to pixels, centred gray text on a gray background, and a click listener for
	 * clearing history.
	 */
	private View createClearFooter() {
		View footerView = LayoutInflater.from(this).inflate(R.layout.uk_search_history_item, null);  //实例化布局
		TextView textView = (TextView) footerView.findViewById(R.id.list_item1);
			textView.setText("清除历史记录");
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 40.0F)));
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getResources().getColor(R.color.public_graytxt_color));
			textView.setBackgroundColor(this.getResources().getColor(R.color.public_graybg_color));
			textView.setOnClickListener(new ClearHistoryClickListener2(this));
		return footerView;
	}

    // 地址列表适配 
    class PoiAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<PoiItem> poiList;

        public PoiAdapter(Context context, List<PoiItem> poiList) {
            this.inflater = LayoutInflater.from(context);
            this.poiList = poiList;
        }

        @Override
        public int getCount() {
            // 地址数量
            return poiList.size();
        }

        @Override
        public Object getItem(int position) {
            // 地址
            return poiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ID
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and a new row is inflated only when none is offered, so
            // each row's two texts are always set from the current item.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uk_maplocation_list_item, null);
            }

            TextView locationText = (TextView) AppUtils.findCachedView(convertView, R.id.map_location_tv);
            TextView addressText = (TextView) AppUtils.findCachedView(convertView, R.id.map_address_tv);

            PoiItem poiItem = poiList.get(position);
            if (poiItem != null) {
            	locationText.setText(poiItem.getTitle());
            	addressText.setText(poiItem.getSnippet());
            }
            return convertView;
        }

    }
	
}
