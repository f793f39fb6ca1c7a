/*
 * Shows one group as a two-page pager, with group details on page 0 and the group chat on page 1,
 * and title-bar tabs that follow the selected page. On creation it posts the group id to the role
 * endpoint, and again on the first resume where ApiUrls.mUserInfo is set. The reply fills the
 * static groupRole and inviteEnabled. Those two values decide whether the pager may swipe and
 * whether the right title button opens the manage menu or the join screen. Results from the join
 * screen can replace the group info, reload the role or close the screen, and onDestroy clears the
 * two statics.
 */
package com.brametec.useek.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.widget.CustomViewPager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UKGroupDetailActivity extends UKBaseActivity implements OnClickListener {

	/**
	 * Filled from the "groupid" extra and used as the request id only when groupInfo is null.
	 */
	public String groupId;
	/**
	 * Static and shared by every instance; it takes groupInfo.id if present, else groupId, and
	 * keeps its old value when both are null.
	 */
	public static String currentGroupId;
	/**
	 * Read from the "entype" extra with a default of 0. A value of 1 adds is_bubble=1 to the role
	 * request, and 100 opens the pager on the chat page.
	 */
	private int entype;// 群入口是否是气泡。1：从气泡加入群

	/**
	 * Role text from the server, parsed as an int where it is used: null, empty or negative keeps
	 * the pager locked, and negative together with inviteEnabled "1" routes the right button to
	 * the manage menu.
	 */
	public static String groupRole = null;
	public static String inviteEnabled = null;
	/**
	 * Receives every onActivityResult call before this class handles request code 0 itself.
	 */
	ActivityResultListener activityResultListener;
	private ImageView titleRightButton;
	private ImageView titleBackButton;
	CustomViewPager viewPager;
	TextView titleLeftText, titleRightText;
	ImageView titleLeftImage, titleRightImage;
	/**
	 * Slot 0 must hold a GroupDetailFragment and slot 1 a GroupChatFragment, because the refresh
	 * and lookup methods cast by index.
	 */
	Fragment[] fragments = new Fragment[2];
	private UKGroupInfo groupInfo = null;
	/**
	 * Set on the first resume with a logged-in user so that this resume-time role load runs only
	 * once.
	 */
	public boolean dataLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_home);
		initViews();
	}

	private void initViews() {
		entype = getIntent().getIntExtra("entype", 0);
		groupInfo = (UKGroupInfo) getIntent().getSerializableExtra("groupinfo");
		groupId = getIntent().getStringExtra("groupid");
		titleRightButton = (ImageView) findViewById(R.id.titlebar_right);
		titleRightButton.setImageResource(R.drawable.btn_group_detail_selector);
		titleRightButton.setOnClickListener(this);
		viewPager = (CustomViewPager) findViewById(R.id.pager);
		titleLeftText = (TextView) findViewById(R.id.titlebar_left_tv);
		titleLeftText.setText(R.string.myself_reward_txt);
		titleLeftImage = (ImageView) findViewById(R.id.titlebar_left_img);
		titleRightImage = (ImageView) findViewById(R.id.titlebar_right_img);
		titleRightText = (TextView) findViewById(R.id.titlebar_right_tv);
		titleRightText.setText("群聊");
		titleBackButton = (ImageView) findViewById(R.id.titlebar_left);
		titleBackButton.setImageResource(R.drawable.btn_back_selector);
		titleBackButton.setOnClickListener(this);
		titleLeftText.setOnClickListener(titleClickListener);
		titleRightText.setOnClickListener(titleClickListener);
		fragments[0] = GroupDetailFragment.newInstance(groupInfo, groupId);
		fragments[1] = new GroupChatFragment();
		GroupPagerAdapter adapter = new GroupPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Swiping stays off until updateScrollState sees a non-negative role.
		viewPager.setNoScroll(true);// 设置不能滚动
		viewPager.setOnPageChangeListener(pageChangeListener);
		if (entype == 100) {
			viewPager.setCurrentItem(1);
		}
		if (groupInfo != null) {
			currentGroupId = groupInfo.id;
		} else if (groupId != null) {
			currentGroupId = groupId;
		}
		// First role request; onResume may send a second one once a user is known.
		loadGroupRole();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApiUrls.mUserInfo != null && !dataLoaded) {
			dataLoaded = true;
			loadGroupRole();
		}
	}

	public void refreshDetailFragment() {
		((GroupDetailFragment) fragments[0]).refresh();
	}

	/**
	 * Reaches the live chat fragment through slot 1, which instantiateItem keeps current.
	 */
	public ListView getMemberListView() {
		return ((GroupChatFragment) fragments[1]).getChatListView();
	}

	public void refreshMemberList() {
		((GroupChatFragment) fragments[1]).refresh();
	}

	class GroupPagerAdapter extends FragmentStatePagerAdapter {

		public GroupPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance, so both pages are the fragments made in initViews
			// unless the manager supplies saved ones.
			return fragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// The manager may hand back a restored fragment instead of the one from getItem;
			// storing it keeps the index casts pointing at the attached instance.
			fragments[position] = (Fragment) item;
			return item;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	public interface ActivityResultListener {
		public void onResult(int requestCode, int resultCode, Intent data);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			// The branch runs only when redirectToLoginIfNeeded returns false.
			if (!BannerNavigator.redirectToLoginIfNeeded(this)) {
				// Example: inviteEnabled "1" with groupRole "-1" opens the manage menu; groupRole
				// "2", or inviteEnabled "0", falls through to the join screen.
				if (!TextUtils.isEmpty(inviteEnabled) && inviteEnabled.equals("1")
						&& (groupRole != null && Integer.parseInt(groupRole) < 0)) {
					((GroupDetailFragment) fragments[0]).showManageMenu();
					return;
				}

				if (!BannerNavigator.redirectToLoginIfNeeded(this)) {
					// Started with request code 0, so its result is handled by the case 0 branch
					// of onActivityResult.
					Intent intent = new Intent(this, UKJoinGroupActivity.class);
					if (groupInfo != null) {
						intent.putExtra("id", groupInfo.id);
					} else {
						intent.putExtra("id", groupId);
					}
					startActivityForResult(intent, 0);
				}
			}
			break;
		}
	}

	/**
	 * Tab taps switch the page and restyle the tabs the same way pageChangeListener does; the
	 * right title button is visible only while the detail page is shown.
	 */
	OnClickListener titleClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == titleLeftText) {
				titleLeftImage.setImageResource(R.drawable.title_location_selected);
				titleRightImage.setVisibility(View.GONE);
				titleLeftText.setTextColor(getResources().getColor(R.color.blue));
				titleRightText.setTextColor(getResources().getColor(R.color.write));
				viewPager.setCurrentItem(0);
                titleRightButton.setVisibility(View.VISIBLE);
			} else if (v == titleRightText) {
				titleLeftImage.setImageResource(R.drawable.title_myreward_selected);
				titleRightImage.setVisibility(View.VISIBLE);
				titleLeftText.setTextColor(getResources().getColor(R.color.write));
				titleRightText.setTextColor(getResources().getColor(R.color.blue));
				viewPager.setCurrentItem(1);
                titleRightButton.setVisibility(View.INVISIBLE);
            }

		}
	};

	/**
	 * Restyles the tabs on every page change, including swipes once updateScrollState has unlocked
	 * the pager.
	 */
	OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				titleLeftImage.setImageResource(R.drawable.title_location_selected);
				titleRightImage.setVisibility(View.GONE);
				titleLeftText.setTextColor(getResources().getColor(R.color.blue));
				titleRightText.setTextColor(getResources().getColor(R.color.write));
                titleRightButton.setVisibility(View.VISIBLE);
			} else {
				titleLeftImage.setImageResource(R.drawable.title_myreward_selected);
				titleRightImage.setVisibility(View.VISIBLE);
				titleLeftText.setTextColor(getResources().getColor(R.color.write));
				titleRightText.setTextColor(getResources().getColor(R.color.blue));
                titleRightButton.setVisibility(View.INVISIBLE);
            }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets later getIntent calls see the new extras.
		setIntent(intent);
		// Only type 1000 triggers a detail refresh; any other type, or a missing one (0), does
		// nothing.
		int type = intent.getIntExtra("type", 0);
		switch (type) {
		case 1000:
			refreshDetailFragment();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The listener is called first, whatever the result code.
		if (activityResultListener != null) {
			activityResultListener.onResult(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					// A missing type reads as -2 and matches neither branch below: -1 closes this
					// screen and 0 reloads the role.
					int type = data.getIntExtra("type", -2);
					UKGroupInfo tempGroupInfo = (UKGroupInfo) data.getSerializableExtra("groupinfo");
					if (tempGroupInfo != null) {
						// Replaced before loadGroupRole runs, so a reload sends the new group's
						// id.
						groupInfo = tempGroupInfo;
						((GroupDetailFragment) fragments[0]).setGroupInfo(groupInfo);
					}
					if (type == -1) {
						finish();
					} else if (type == 0) {
						loadGroupRole();
					}
				}
				break;
			}
		}
	}

	public void setActivityResultListener(ActivityResultListener listener) {
		this.activityResultListener = listener;
	}

	/**
	 * Builds the request from the common parameters plus the group id (groupInfo first, else
	 * groupId), adds is_bubble for entype 1, orders the parameters with getSorturlParams and posts
	 * them.
	 */
	private void loadGroupRole() {
		showLoading();
		RequestParams urlParamsList = ApiUrls.geturlParamsList(this);
		if (groupInfo != null) {
			urlParamsList.put("id", groupInfo.id);
		} else {
			urlParamsList.put("id", groupId);
		}
		if (entype == 1) {
			urlParamsList.put("is_bubble", "1");
		}
		RequestParams requestParams = ApiUrls.getSorturlParams(urlParamsList);

			JsonHttpClient.postJsonInfo(UKGroupDetailActivity.this, ApiUrls.getGroupRoleUrl(), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] headers, byte[] response) {
							super.onSuccess(arg0, headers, response);
							// Decoded with the platform default charset.
							String roleJson = new String(response);
                            LogUtils.debug("==--UKGroupDetailActivity.onSuccess.roleJson==", roleJson);
							if (JsonHttpClient.checkResponse(UKGroupDetailActivity.this, roleJson)) {
								try {
									JSONObject res = new JSONObject(roleJson);
									// A missing "data", "current_user_role" or "invite_enabled"
									// key throws JSONException, which is printed, and the statics
									// keep their earlier values.
									JSONObject item = res.getJSONObject("data");

									if (item != null) {
										groupRole = item.getString("current_user_role");
										inviteEnabled = item.getString("invite_enabled");
										LogUtils.debug("==--UKGroupDetailActivity.onSuccess.groupRole==", groupRole);
										LogUtils.debug("==--UKGroupDetailActivity.onSuccess.inviteEnabled==", inviteEnabled);
										// Runs only after both statics are set, so the scroll lock
										// reflects the new role.
										updateScrollState();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							LogUtils.debug("==--UKGroupDetailActivity.onFailure.roleJson==", error.toString());
							super.onFailure(statusCode, headers, responseBody, error);
							JsonHttpClient.checkFailureResponse(UKGroupDetailActivity.this);
						}
					});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here because they are static and would otherwise carry over to the next detail
		// screen.
		groupRole = null;
		inviteEnabled = null;
	}

	public void updateScrollState() {
		// Example: null, "" or "-1" locks the pager, while "0" or "3" lets it swipe.
		if (TextUtils.isEmpty(groupRole) || Integer.parseInt(groupRole) < 0) {
			viewPager.setNoScroll(true);
		} else {
			viewPager.setNoScroll(false);
		}
	}
}
