/*
 * Lists the users the signed-in user has invited, each row showing an avatar and a name. onCreate
 * sets the title and, if ApiUrls holds a user, starts a loading dialog and posts the request with
 * a callback that receives this activity. setupAdapter installs a new InviteAdapter and a click
 * listener over the same list. With no stored user, no request is sent and the list stays empty.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.UserBrief;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.widget.RoundImageView;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class UKMyselfFriendInviteListActivity extends UKBaseActivity {

	private static final String TAG = "==UKMyselfFriendActivity";
	Context context = this;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_friendinvite);
		initView();
		loadInvitedUsers();
	}
	
	public void initTitleBar(){
		TitleBar mTitleBar = new TitleBar(this);
		mTitleBar.titleText.setText(getString(R.string.friend_invite_title));
	}
	
	private void initView() {
		initTitleBar();
		listView = (ListView) findViewById(R.id.friend_invite_listview);
	}

	private void loadInvitedUsers() {
		if (ApiUrls.mUserInfo != null) {
			requestInvitedUsers();
		}
	}

	private void requestInvitedUsers() {
		startLoadingDialog();
		String url = ApiUrls.getUKMyselfFriendCashInvitedUrl();
		LogUtils.info(TAG, "updateFriendInvitedView.url==" + url);
		RequestParams requestParams = ApiUrls.getSorturlParams(ApiUrls.geturlParamsList(context));
		LogUtils.info(TAG, "updateFriendInvitedView.requestParams==" + requestParams);
		JsonHttpClient.postJsonInfo(context, url, requestParams, new FriendInviteCallback(UKMyselfFriendInviteListActivity.this));
	}
	
	/**
	 * Adapter and click listener share userBriefs, and the list has no header, so a clicked
	 * position indexes the same item its row shows.
	 */
	protected void setupAdapter(List<UserBrief> userBriefs){
		InviteAdapter inviteAdapter = new InviteAdapter(context, userBriefs);
		listView.setAdapter(inviteAdapter);
		inviteAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new InviteItemClickListener(UKMyselfFriendInviteListActivity.this, userBriefs));
	}

	/**
	 * Read-only adapter over a fixed list; item ids are just positions.
	 */
	class InviteAdapter extends BaseAdapter {
		private Context context;
		List<UserBrief> items;
		private LayoutInflater inflater;

		public InviteAdapter(Context context, List<UserBrief> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// Sets up the image helper before getView calls displayWithPlaceholder.
			ImageLoaderHelper.init(context);
		}

		@Override
		public int getCount() {
			return items.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			UserBrief userBrief = items.get(position);

			// Only new rows are inflated, with no parent; recycled rows are rebound in place.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_activity_enlist_item, null);
			}

			RoundImageView avatarImage = (RoundImageView) AppUtils.findCachedView(convertView, R.id.enlist_photo_img);
			TextView timeText = (TextView) AppUtils.findCachedView(convertView, R.id.enlist_time_tv);
			TextView usernameText = (TextView) AppUtils.findCachedView(convertView, R.id.enlist_username_tv);
			// Every row hides the time field and resets its text colour, so a recycled row shows
			// the same way as a new one.
			timeText.setVisibility(View.GONE);

			usernameText.setText(userBrief.username);
			usernameText.setTextColor(getResources().getColor(R.color.public_blacktxt_color));
			// uk_default_face is passed as the placeholder resource for the avatar.
			ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.uk_default_face, userBrief.avatar, avatarImage);
			return convertView;
		}

	}

}
