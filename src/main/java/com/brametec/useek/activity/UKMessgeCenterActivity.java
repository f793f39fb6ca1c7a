/*
 * Shows the message center as a pull-to-refresh list with load-more enabled. A refresh is started
 * during setup by calling doPullRefreshing with true and 500L. Refresh handling is passed to
 * MessageCenterRefreshListener, and scroll callbacks track the index of the last visible row.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brametec.useek.R;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.DateTimeUtils;

/**
 * 消息中心
 */
public class UKMessgeCenterActivity extends UKBaseActivity implements AbsListView.OnScrollListener {
    private PullToRefreshListView pullListView;
    private ListView listView;
    private int lastVisibleItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_messagecontent);
        initViews();
    }

    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.messge_pullToRefreshListView);
        pullListView.setPullLoadEnabled(true);
        listView = (ListView) pullListView.getRefreshableView();

        // The automatic refresh is requested before the listeners are attached on the next lines.
        pullListView.doPullRefreshing(true, 500L);
        updateLastUpdatedLabel(pullListView);

        listView.setOnScrollListener(this);
        pullListView.setOnRefreshListener(new MessageCenterRefreshListener(this));
    }

    private void updateLastUpdatedLabel(PullToRefreshListView lv) {
        lv.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
    }

    private void finishRefresh(PullToRefreshListView lv, boolean hasMoreData) {
        lv.onPullDownRefreshComplete();
        lv.onPullUpRefreshComplete();
        lv.setHasMoreData(hasMoreData);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int sstate) {
        int aCount = view.getAdapter().getCount() - 1;

    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

        // Last visible index equals first visible plus visible count minus one; with rows 4 to 9
        // on screen, 4 + 6 - 1 = 9.
        lastVisibleItem = arg1 + arg2 - 1;
    }
}
