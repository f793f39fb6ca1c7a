/*
 * Lists the users who tipped one reward, paged with pull-to-refresh. initViews reads "reward_id"
 * and "count" from the intent, shows the count in the title, binds RewardUserAdapter to
 * rewardItems and starts an initial refresh. Pull-down resets start to "0", and both pull
 * directions call loadRewardUsers, which posts reward_id and start to the reward pay list URL with
 * RewardPayListResponseHandler. Each row shows the tipper's avatar, name, message, amount and a
 * strip of identity flags built by showIdentityFlags. onScroll records the last visible position,
 * and onScrollStateChanged loads again when scrolling stops on the last row.
 */
package com.brametec.useek.activity.reward.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UKRewardUserListActivity extends UKBaseActivity implements OnScrollListener {
	PullToRefreshListView refreshList;
	/**
	 * Set to this in onCreate before initViews runs; showIdentityFlags inflates its flag views
	 * through it.
	 */
	Context  context;
	String start = "0";
	private String rewardId=null;
	boolean isLoading = false;
	private ListView listView;
	private int count;
	private LinearLayout promptLayout;
	private int lastVisibleItem = 0;
	/**
	 * Shared by reference with RewardUserAdapter, so the rows reflect this list's contents.
	 */
	public List<UKRewardInfo.RewardItem> rewardItems = new ArrayList<UKRewardInfo.RewardItem>();
	RewardUserAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_comm_listview);
		context=this;
		initViews();
	}

	private void initViews() {
		rewardId=getIntent().getStringExtra("reward_id");
		// Defaults to 0, so the title reads "0人打赏" when the extra is missing.
		count=getIntent().getIntExtra("count", 0);
		TitleBar titleBar = new TitleBar(UKRewardUserListActivity.this, R.id.titlebar);
		titleBar.backButton.setVisibility(View.VISIBLE);
		titleBar.titleText.setText(count+"人打赏");
		refreshList = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
		promptLayout=(LinearLayout)findViewById(R.id.home_prompt_ly);
		refreshList.setPullRefreshEnabled(true);
		refreshList.setPullLoadEnabled(true);
		listView = refreshList.getRefreshableView();
		listView.setDividerHeight(0);
		adapter=new RewardUserAdapter(UKRewardUserListActivity.this, rewardItems);
		listView.setAdapter(adapter);
		refreshList.doPullRefreshing(true, 500);
		refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				start = "0";
				loadRewardUsers();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up always issues a request, with no check on how many items are already
				// held.
				loadRewardUsers();

			}
		});
	}
	
	/**
	 * 打赏人信息列表
	 */
	final void loadRewardUsers() {
		RequestParams requestParams=ApiUrls.geturlParamsList(UKRewardUserListActivity.this);
		requestParams.put("reward_id", rewardId);
		String rewardUrl = ApiUrls.getUseekRewardPayListUrl();
		requestParams.put("start", start);
		// Called after every key is added; the returned params replace the originals.
		requestParams=ApiUrls.getSorturlParams(requestParams);
		JsonHttpClient.postJsonInfo(UKRewardUserListActivity.this, rewardUrl, requestParams, new RewardPayListResponseHandler(this));
	}
	
	
	private void updateLabel(PullToRefreshListView list) {
		list.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
	}

	/**
	 * Stamps the given list's time label, closes both pull indicators, and sets whether pull-up
	 * may load more.
	 */
	final void finishRefresh(PullToRefreshListView list,
			boolean hasMoreMessage) {
		updateLabel(list);
		list.onPullDownRefreshComplete();
		list.onPullUpRefreshComplete();
		list.setHasMoreData(hasMoreMessage);
	}
	
	/**
	 * 打赏人列表Adapter
	 */
	class RewardUserAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<UKRewardInfo.RewardItem> items;
		public RewardUserAdapter(Context context, List<UKRewardInfo.RewardItem> items) {
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of failing.
			return items != null?items.size():0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows skip inflation, so the values set below overwrite whatever the
			// previous position left in them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_receive_reward, null);
			}
			final ImageView receive_publishway_userimg=(ImageView)AppUtils.findCachedView(convertView, R.id.receive_publishway_userimg);
			final TextView receive_publishway_username=(TextView)AppUtils.findCachedView(convertView, R.id.receive_publishway_username);
			final TextView tv_content=(TextView)AppUtils.findCachedView(convertView, R.id.tv_content);
			final TextView tv_money=(TextView)AppUtils.findCachedView(convertView, R.id.tv_money);
			LinearLayout receice_flag_ly = (LinearLayout)AppUtils.findCachedView(convertView, R.id.receice_flag_ly);
			final UKRewardInfo.RewardItem item = items.get(position);
			if (item != null) {
				tv_content.setText(item.message);
                tv_money.setText(item.cash);
				UKTaskUserInfo userInfo = item.user;
				// With no user, the flag strip, avatar, avatar click and name are not rebound for
				// this row.
				if (userInfo != null) {
					showIdentityFlags(userInfo, receice_flag_ly);
					ImageLoaderHelper.display(userInfo.getAvatar(), receive_publishway_userimg);
					// A new listener is created on every bind and replaces the one from the row's
					// previous position, so taps act on the user currently shown.
					receive_publishway_userimg.setOnClickListener(new RewardUserAvatarClickListener(this, userInfo));
					receive_publishway_username.setText(userInfo.getUsername());
				}
			}
			return convertView;
		}
		
	}

    /**
     * Clears the flag row, then rebuilds it only when the role is non-empty.
     */
    private void showIdentityFlags(UKTaskUserInfo taskUserInfo, LinearLayout layout) {
        layout.removeAllViews();
        if (!TextUtils.isEmpty(taskUserInfo.getRole())) {
            // Sized by the untrimmed role length, which is never shorter than the trimmed string
            // the loop walks, so every index fits.
            String[] userRole = new String[taskUserInfo.getRole().length()];
            String role=taskUserInfo.getRole().trim();
            // A gender flag is added only when gender is non-empty, the uid is not "2" and the
            // role has no '1'. Gender "1" gives the male icon and any other value the female one.
            // For example, role "3", gender "2", uid "7" yields a female icon and then icon_i_3,
            // while role "13" gives no gender icon, only icon_i_1 and icon_i_3.
            if (!TextUtils.isEmpty(taskUserInfo.getGender())) {
                View flagsView = LayoutInflater.from(context).inflate(R.layout.uk_identity_flag_item, null);
                ImageView identity_flag_imgImageView = (ImageView) flagsView.findViewById(R.id.identity_flag_img);
                if (!taskUserInfo.getUid().equals("2") && !taskUserInfo.getRole().contains("1")) {
                    if (taskUserInfo.getGender().equals("1")) {
                        identity_flag_imgImageView.setImageResource(R.drawable.icon_male);
                    } else {
                        identity_flag_imgImageView.setImageResource(R.drawable.icon_female);
                    }
                    layout.addView(flagsView);
                }
            }
            for (int i = 0; i < role.length(); i++) {
                View flagsView = LayoutInflater.from(context).inflate(R.layout.uk_identity_flag_item, null);
                ImageView identity_flag_img = (ImageView) flagsView.findViewById(R.id.identity_flag_img);
                userRole[i] = String.valueOf(role.charAt(i));
                // Each role character names a drawable "icon_i_<char>"; getIdentifier returns 0
                // when no drawable has that name.
                int id = getResources().getIdentifier("icon_i_" + userRole[i],
                        "drawable", getPackageName());
                identity_flag_img.setImageResource(id);
                layout.addView(flagsView);
            }
        }
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Last adapter index, -1 when the adapter is empty. Loading starts only once scrolling is
		// idle and the last visible position equals this index, for example 10 rows with position
		// 9 in view.
		int itemsLastIndex = view.getAdapter().getCount() - 1;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == itemsLastIndex) {
			isLoading = false;
			loadRewardUsers();
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Last position on screen: first 6 with 4 visible gives 9. onScrollStateChanged compares
		// this with the last index.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

}
