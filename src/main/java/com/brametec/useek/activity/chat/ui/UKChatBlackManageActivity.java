/*
 * Lists the users on the chat blacklist and offers a swipe menu on each row. onCreate posts the
 * list request to the chat-black URL, looks up the views, then builds the title bar and the
 * adapter; BlackListResponseHandler gets the reply. The adapter shares the blackList object,
 * OrderInsertHandler builds the swipe menu, and menu and row clicks go to
 * ServListMenuClickListener and SkillOkClickListener. removeUser shows loading and runs
 * RemoveUserRunnable for the chosen user on a new thread.
 */
package com.brametec.useek.activity.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.net.AppComponents;
import com.brametec.useek.util.ImageLoader;
import com.brametec.useek.util.ViewHelper;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天黑名单管理
 */
public class UKChatBlackManageActivity extends UKBaseActivity {
    SwipeMenuListView listView;
    LinearLayout contentLayout;
    RelativeLayout emptyLayout;

    BlackUserAdapter adapter;
    /**
     * Handed to the adapter as the same object, so changes to it show once the adapter is
     * notified.
     */
    List<UKTaskUserInfo> blackList = new ArrayList<UKTaskUserInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_chat_black);

        // The request is posted before the views are bound and the adapter is created.
        loadBlackList();
        bindViews();
        setupContent();
    }

    private void setupContent(){
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleText.setText("黑名单");

        adapter = new BlackUserAdapter(this, blackList);
        listView.setAdapter(adapter);
        OrderInsertHandler creator = new OrderInsertHandler(this);
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new ServListMenuClickListener(this));
        listView.setOnItemClickListener(new SkillOkClickListener(this));
    }

    private void bindViews(){
        listView = (SwipeMenuListView) findViewById(R.id.listView1);
        contentLayout = (LinearLayout) findViewById(R.id.chat_black_content_ly);
        emptyLayout = (RelativeLayout) findViewById(R.id.chat_black_notdata_ly);
    }

    /**
     * Returns at once; the removal runs on its own new thread, one thread per call.
     */
    void removeUser(UKTaskUserInfo userInfo){
        showLoading();
        new Thread(new RemoveUserRunnable(this, userInfo)).start();
    }

    private void loadBlackList(){
        showLoading();
        // The base parameters go through getSorturlParams to make the posted body, with no extra
        // fields for this request.
        RequestParams listParams = AppComponents.ApiUrls.geturlParamsList(this);
        RequestParams paramsMap = AppComponents.ApiUrls.getSorturlParams(listParams);
        AppComponents.ApiClient.postJsonInfo(this, AppComponents.ApiUrls.getChatBlackUrl(), paramsMap, new BlackListResponseHandler(this));
    }


    /**
     * 黑名单成员adapter
     */
    class BlackUserAdapter extends BaseAdapter
    {
        /**
         * The list given to the constructor, not a copy.
         */
        private List<UKTaskUserInfo> users;

        private LayoutInflater inflater;

        public BlackUserAdapter(Context context, List<UKTaskUserInfo> users) {
            this.users = users;
            inflater = LayoutInflater.from(context);
            // ImageLoader is initialized with the context each time an adapter is made.
            ImageLoader.init(context);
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

            // Rows are recycled, so catalog is hidden on every bind.
            if (view == null) {
                view = inflater.inflate(R.layout.uk_item_friend_listview, null);
            }

            TextView name = (TextView) ViewHelper.find(view, R.id.friend_item_name);
            ImageView head = (ImageView) ViewHelper.find(view, R.id.friend_item_img);
            TextView catalog = (TextView) ViewHelper.find(view, R.id.catalog);
            catalog.setVisibility(View.GONE);

            UKTaskUserInfo user = (UKTaskUserInfo) getItem(i);
            // A null user leaves the row's previous name and avatar in place.
            if (user != null) {
                name.setText(user.getUsername());
                ImageLoader.display(user.getAvatar(), head);
            }

            return view;
        }
    }
}
