/*
 * Shows a paged, pull-to-refresh list of tasks for the feed chosen by entryType (0, 1 or 2, sent
 * as type latest, tag or follow), with an auto-scrolling banner pager and a row of banner tags in
 * a list header. On start it fills the list from a database cache and then asks the server for
 * fresh data. All requests go through loadTasks, whose TaskLoadCallback fills taskList, bannerList
 * and bannerTagList and calls back into finishRefresh, refreshBanner and showTags. The listener
 * classes in this package share its package-private fields. lastId and isRefreshing, set before
 * each loadTasks call, decide whether a reply replaces or extends the list.
 */
package com.brametec.useek.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.adapter.HomeItemAdapter;
import com.brametec.useek.model.Banner;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.model.Task;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.util.ActivityUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.AutoScrollViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class UseekListFragment extends Fragment implements AbsListView.OnScrollListener {
    final String logTag = UseekListFragment.class.getSimpleName();

    protected ListView listView;

    /**
     * Index of the last visible row, header included, set by onScroll and compared with the
     * adapter's last index to load the next page.
     */
    private int lastVisibleIndex = 0;

    /**
     * Shared with HomeItemAdapter and changed in place by TaskLoadCallback, which notifies the
     * adapter after each change.
     */
    List<Task> taskList = new ArrayList<Task>();

    PullToRefreshListView refreshList;
    LinearLayout promptLayout;
    TextView promptText;
    private ImageView tagImage;
    /**
     * Paging cursor sent as "start": "0" asks for the first page; otherwise it holds the id of the
     * last task loaded.
     */
    String lastId = "0";
    /**
     * When true, the next successful reply clears taskList before adding to it. Pull-down and the
     * cached start set it; pull-up and scroll-to-end clear it.
     */
    boolean isRefreshing = false;
    HomeItemAdapter taskAdapter;

    private AutoScrollViewPager bannerPager;
    private RelativeLayout contentLayout;
    private LinearLayout pointLayout;
    private LinearLayout bannerTagLayout;

    List<Banner> bannerList = new ArrayList<Banner>();
    List<Banner> bannerTagList = new ArrayList<Banner>();

    /**
     * Position of the orange dot, so onPageSelected can turn it back to white.
     */
    private int bannerIndex = 0;
    /**
     * Set once the first non-empty banner list has created the dot views; later refreshes reuse
     * them.
     */
    private boolean bannerInitialized = false;
    /**
     * Dot views built by createDots and reused by updateDots.
     */
    private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
    int entryType;

    /**
     * The type is stored in the arguments bundle so it survives fragment re-creation; onCreate
     * reads it back, defaulting to 0.
     */
    public static UseekListFragment newInstance(int type) {
        UseekListFragment f = new UseekListFragment();

        Bundle args = new Bundle();
        args.putInt("entertype", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryType = getArguments().getInt("entertype", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.uk_comm_listview, container, false);
        refreshList = (PullToRefreshListView) root.findViewById(R.id.comm_list_pullToRefersh);

        promptLayout = (LinearLayout) root.findViewById(R.id.home_prompt_ly);
        tagImage = (ImageView) root.findViewById(R.id.home_showtag_img);
        promptText = (TextView) root.findViewById(R.id.comm_prompt_tv);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialized before the adapter and pager start loading images.
        ImageLoaderHelper.init(getActivity());

        refreshList.setPullLoadEnabled(true);
        listView = refreshList.getRefreshableView();
        updateRefreshTime(refreshList);

        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        listView.setSelector(R.color.android_transparent);
        taskAdapter = new HomeItemAdapter(getActivity(), taskList);

        View headerView = createBannerHeader();
        // The header is added before setAdapter, which older Android releases require; it also
        // makes row 0 the banner header, so task positions shift by one.
        listView.addHeaderView(headerView);

        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(itemClickListener);
        // Replaces the listener set above with one that pauses image loading during scrolls and
        // flings and forwards each event to this fragment, so onScroll and onScrollStateChanged
        // still run.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader, true, true, this));

        refreshList.setOnRefreshListener(new RefreshListener(this));
        tagImage.setOnClickListener(new HeaderClickListener(this));

        // Show the cached tasks first, then reload from the server
        String key = entryType == 0? ApiUrls.HOME_FRAGMENT_NEW : "";
        DatabaseTables databases = new DatabaseTables(getActivity());
        String sqlSerial = databases.getSqlSerial();
        FileCacheBean bean = DatabaseTables.getSerializableFromDatabases(sqlSerial, new String[]{key});
        // With a cached list, its tasks, banners and tags appear at once and a request follows;
        // with no cached row, a pull-down refresh starts instead.
        if (bean != null) {
            List<Task> beanList = (ArrayList<Task>) bean.obj;
            if (beanList != null && beanList.size() > 0) {
                taskList.addAll(beanList);
                // Offline, the request then continues after the last cached task.
                lastId = taskList.get(taskList.size() - 1).id;

                Task t = taskList.get(0);
                bannerList.clear();
                bannerList.addAll(t.listBanner);
                bannerTagList.addAll(t.listBannerTag);
                refreshBanner();
                showTags(bannerTagList);
                // Makes the reply replace the cached rows rather than adding duplicates after
                // them.
                isRefreshing = true;
                // Online, the refresh restarts paging from "0", the first page.
                if (ActivityUtils.isNetworkAvailable(getActivity())) {
                    lastId = "0";
                }
                loadTasks(lastId);
            }
        } else {
            refreshList.doPullRefreshing(true, 500);
        }
    }

    private View createBannerHeader() {
        LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.uk_home_listview_new, null);
        bannerPager = (AutoScrollViewPager) headerLayout.findViewById(R.id.figure_pager);
        bannerTagLayout = (LinearLayout) headerLayout.findViewById(R.id.home_banner_content_ly);
        contentLayout = (RelativeLayout) headerLayout.findViewById(R.id.home_Content_ly);
        contentLayout.setVisibility(View.GONE);
        bannerTagLayout.setVisibility(View.GONE);

        pointLayout = (LinearLayout) headerLayout.findViewById(R.id.gallery_point_linear);
        bannerPager.setOnPageClickListener(new BannerClickListener(this));
        bannerPager.setOnPageChangeListener(new BannerPageListener());
        return headerLayout;
    }

    /**
     * Rebuilds the tag row from scratch. Each banner gets an inflated item with weight 1, so the
     * items share the spare width equally, and each item shows the banner's image and title and
     * gets a click listener bound to that banner.
     */
    void showTags(List<Banner> list) {
        bannerTagLayout.removeAllViews();
        bannerTagLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < list.size(); i++) {
            Banner item = list.get(i);
            View tagItem = LayoutInflater.from(getActivity()).inflate(R.layout.uk_home_tag_item, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            LinearLayout layout = (LinearLayout) tagItem.findViewById(R.id.home_banner_ly);
            ImageView img = (ImageView) tagItem.findViewById(R.id.home_banner_img);
            TextView txt = (TextView) tagItem.findViewById(R.id.home_bannername_tv);
            ImageLoaderHelper.displayWithPlaceholder(getActivity(), R.drawable.icon_tagloading, item.image, img);
            txt.setText(item.title);

            tagItem.setLayoutParams(lp);
            layout.setOnClickListener(new BannerItemClickListener(this, item));

            bannerTagLayout.addView(tagItem);
        }
    }

    /**
     * Jumps to the first row, the banner header, and starts a pull-down refresh.
     */
    public void scrollToTopAndRefresh() {
        listView.setSelection(0);
        refreshList.doPullRefreshing(true, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Feeds 1 and 2 depend on user info. With it, they load the first page while lastId is
        // still "0"; without it, the list is emptied.
        if (entryType == 1 || entryType == 2) {
            if (ApiUrls.mUserInfo != null) {
                if (lastId.equals("0")) {
                    loadTasks(lastId);
                }
            } else {
                taskList.clear();
                taskAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts one page request: the list params from ApiUrls get type and start, pass through
     * ApiUrls.getSorturlParams, and TaskLoadCallback handles the reply. Once the fragment is
     * detached, getActivity() is null and no request is sent.
     */
    void loadTasks(String startNum) {
        if (getActivity() == null) {
            return;
        }

        RequestParams params = ApiUrls.geturlParamsList(getActivity());
        // Any other entryType sends no type.
        if (entryType == 0) {
            params.put("type", "latest");
        } else if (entryType == 1) {
            params.put("type", "tag");
        } else if (entryType == 2) {
            params.put("type", "follow");
        }

        params.put("start", startNum);
        RequestParams signParams = ApiUrls.getSorturlParams(params);
        final String url = ApiUrls.getUseekHomeUrl();
        JsonHttpClient.postJsonInfo(getActivity(), url, signParams, new TaskLoadCallback(this));
    }

    private void updateRefreshTime(PullToRefreshListView list) {
        list.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
    }

    /**
     * Ends both the header and footer refresh animations, whichever is running, and sets whether
     * pulling up or scrolling to the end may load more.
     */
    final void finishRefresh(PullToRefreshListView listView, boolean hasMoreData) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        listView.setHasMoreData(hasMoreData);

    }


    /**
     * Created during field initialization, so it exists before onActivityCreated attaches it.
     */
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the header row, matching the positions onScroll reports. For example,
        // a header plus 20 tasks gives a last index of 20; when the list stops with row 20 visible
        // and more data is allowed, the page after lastId loads.
        int itemsLastIndex = view.getAdapter().getCount() - 1;
        if (scrollState == SCROLL_STATE_IDLE) {
            if (lastVisibleIndex == itemsLastIndex && refreshList.hasMoreData()) {
                isRefreshing = false;
                loadTasks(lastId);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible row 15 with 6 visible rows gives 20.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }


    /**
     * Rebuilds the pager from bannerList and restarts auto-scroll every 5000 ms. The first
     * non-empty list reveals the banner area and creates the dots; later calls repaint the saved
     * dots through updateDots.
     */
    final void refreshBanner() {
        // Reset to match the first dot, which createDots and updateDots paint orange.
        bannerIndex = 0;
        BannerAdapter galleryBannerAdapter = new BannerAdapter(bannerList);

        if (!bannerInitialized && bannerList.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            bannerInitialized = true;
            createDots(bannerList.size());
        } else {
            updateDots(bannerList.size());
        }
        bannerPager.setAdapter(galleryBannerAdapter);
        bannerPager.setScrollFactgor(10.0);
        // Keeps up to four pages on each side of the current one alive.
        bannerPager.setOffscreenPageLimit(4);

        bannerPager.startAutoScroll(5 * 1000);
    }

    /**
     * Adds one dot per banner with a 10 px right margin, the first one orange, and keeps each dot
     * in dotViews for later refreshes.
     */
    private void createDots(int adCount) {
        pointLayout.removeAllViews();
        for (int i = 0; i < adCount; i++) {
            ImageView point = new ImageView(getActivity());
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mParams.rightMargin = 10;
            point.setLayoutParams(mParams);
            if (i == 0) {
                point.setBackgroundResource(R.drawable.dot_orange);
            } else {
                point.setBackgroundResource(R.drawable.dot_white);
            }
            dotViews.add(point);
            pointLayout.addView(point);
        }
    }

    /**
     * Re-adds the first bannerCount saved dots and resets their colors, so the first page again
     * has the orange dot.
     */
    private void updateDots(int bannerCount) {
        pointLayout.removeAllViews();
        for (int i = 0; i < bannerCount; i++) {
            ImageView dot = dotViews.get(i);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.dot_orange);
            } else {
                dot.setBackgroundResource(R.drawable.dot_white);
            }
            pointLayout.addView(dot);
        }
    }

    /**
     * Pager adapter that takes its count from items but loads each page's image from the
     * fragment's bannerList; refreshBanner passes bannerList itself, so both refer to the same
     * list.
     */
    private class BannerAdapter extends PagerAdapter {
        private List<?> items = null;

        public BannerAdapter(List<?> it) {
            setItems(it);
        }

        public void setItems(List<?> it) {
            this.items = it;
        }

        public int getCount() {
            return items.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is a single ImageView that also serves as the key object, which is what
         * isViewFromObject compares. The default image is the background and the placeholder until
         * the banner image loads.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundResource(R.drawable.default_img);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderHelper.displayWithPlaceholder(getActivity(), R.drawable.default_img, bannerList.get(position).image, imageView);

            container.addView(imageView);
            return imageView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class BannerPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int curPage) {
            // Moves the orange highlight from the previous page's dot to the selected one, and
            // bannerIndex records it for the next change.
            pointLayout.getChildAt(bannerIndex).setBackgroundResource(R.drawable.dot_white);
            pointLayout.getChildAt(curPage).setBackgroundResource(R.drawable.dot_orange);
            bannerIndex = curPage;
        }

    }
}
