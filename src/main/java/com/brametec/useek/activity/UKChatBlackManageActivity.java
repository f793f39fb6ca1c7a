/*
 * Shows the users on the chat blacklist in a swipe-menu list and starts their removal. The rows
 * come from users, which ChatBlackAdapter holds by reference, so refilling that list and notifying
 * the adapter redraws the screen. onCreate sends the blacklist request with a BlackListCallback
 * before bindViews and setupList run, so menuListView and adapter are still null when the request
 * goes out. Swipe menus, menu-item taps and row taps are each handled by a helper class that
 * receives this activity.
 */
package com.brametec.useek.activity;

import com.brametec.useek.util.AppUtils;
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
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKChatBlackManageActivity extends UKBaseActivity {
    LinearLayout contentLayout;
    RelativeLayout emptyLayout;
    SwipeMenuListView menuListView;
    /**
     * ChatBlackAdapter keeps this same list object, not a copy, so it must be changed in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<UKTaskUserInfo> users = new ArrayList();
    ChatBlackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_chat_black);
        loadBlackList();
        bindViews();
        setupList();
    }

    private void setupList() {
        TitleBar nTitleBar = new TitleBar(this);
        nTitleBar.titleView.setText("黑名单");
        adapter = new ChatBlackAdapter(this, users);
        menuListView.setAdapter(adapter);
        BlackMenuCreator creator = new BlackMenuCreator(
                UKChatBlackManageActivity.this);
        menuListView.setMenuCreator(creator);
        menuListView
                .setOnMenuItemClickListener(new BlackMenuItemClickListener(
                        UKChatBlackManageActivity.this));
        menuListView.setOnItemClickListener(new BlackItemClickListener(
                UKChatBlackManageActivity.this));
    }

    private void bindViews() {
        menuListView = (SwipeMenuListView) findViewById(R.id.listView1);
        contentLayout = (LinearLayout) findViewById(R.id.chat_black_content_ly);
        emptyLayout = (RelativeLayout) findViewById(R.id.chat_black_notdata_ly);
    }

    /**
     * Shows the loading indicator, then runs RemoveBlackRunnable for this user on a new background
     * thread so the call returns at once. Android allows view changes only on the main thread, so
     * any list or loading update after the removal has to be posted back to it.
     */
    void removeBlack(UKTaskUserInfo data) {
        showLoading();
        Thread t = new Thread(new RemoveBlackRunnable(
                UKChatBlackManageActivity.this, data));
        t.start();
    }

    private void loadBlackList() {
        showLoading();
        RequestParams requestParams = ApiUrls
                .geturlParamsList(UKChatBlackManageActivity.this);

        // The set derived by getSorturlParams, not requestParams itself, is what gets posted.
        RequestParams sor = ApiUrls.getSorturlParams(requestParams);
        JsonHttpClient.postJsonInfo(UKChatBlackManageActivity.this,
                ApiUrls.getChatBlackUrl(), sor, new BlackListCallback(
                        UKChatBlackManageActivity.this));
    }


    /**
     * Binds each blacklisted user to the friend row layout, showing only the name and avatar.
     */
    class ChatBlackAdapter extends BaseAdapter {
        private List<UKTaskUserInfo> data = null;
        private LayoutInflater inflate;

        public ChatBlackAdapter(Context con, List<UKTaskUserInfo> data) {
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
            // The row id is just the position, so ids shift whenever an entry is removed.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.uk_item_friend_listview,
                        null);
            }
            TextView catlogname = (TextView) AppUtils.findCachedView(convertView,
                    R.id.catalog);
            // The catalog header in the friend row is always hidden, because blacklist rows are
            // not grouped under letters.
            catlogname.setVisibility(View.GONE);
            TextView name = (TextView) AppUtils.findCachedView(convertView, R.id.friend_item_name);
            ImageView imgs = (ImageView) AppUtils.findCachedView(convertView, R.id.friend_item_img);

            UKTaskUserInfo cb = data.get(position);
            // A null entry skips both setters, so a recycled row keeps the name and avatar it
            // showed before.
            if (cb != null) {
                name.setText(cb.getUsername());
                ImageLoaderHelper.display(cb.getAvatar(), imgs);
            }
            return convertView;
        }
    }


}
