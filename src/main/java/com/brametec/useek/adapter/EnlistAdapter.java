/*
 * Backs a list of Friend entries that either already have an app account or are only contacts,
 * drawing each row and wiring its action button. Each row's button gets a FollowClickListener,
 * which calls back into this adapter: toggleFollow to follow or unfollow, sendSms to open the SMS
 * composer, or sendWeiboInvite to post an invite. Replies to those network calls go to
 * FollowCallback or WeiboInviteCallback. Those helpers read the package-visible context, hasUser
 * and sendType fields directly, so setSendType should be called before a non-user row is tapped.
 */
package com.brametec.useek.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.model.Friend;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.widget.RoundImageView;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class EnlistAdapter extends BaseAdapter {
	/**
	 * Package-visible so the listener and callback classes can show toasts, set drawables and
	 * start activities with it.
	 */
	Context context;
	private List<Friend> invitees;
	private LayoutInflater inflater;
	/**
	 * getView overwrites this for every row it binds, so it holds the state of the row bound most
	 * recently. FollowClickListener reads it at click time, not at bind time.
	 */
	boolean hasUser = false;
	//发送Sms:0  发送微博:1
	int sendType = -1;

	public EnlistAdapter(Context ctx, List<Friend> invitees) {
		this.context = ctx;
		this.invitees = invitees;
		this.inflater = LayoutInflater.from(ctx);
		// Prepares the shared image loader before any row asks it for an avatar.
		ImageLoaderHelper.init(context);
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	@Override
	public int getCount() {
		return invitees.size();
	}

	@Override
	public Object getItem(int pos) {
		return invitees.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Friend bean = invitees.get(position);

		// A recycled row is reused as is, so every property that depends on the item is set again
		// on both branches below; nothing from the previous item should carry over.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uk_activity_enlist_item, null);
		}
		
		RoundImageView enlist_photo_img = AppUtils.findCachedView(convertView,R.id.enlist_photo_img);
		TextView enlist_time_tv = AppUtils.findCachedView(convertView, R.id.enlist_time_tv);
		TextView enlist_username_tv = AppUtils.findCachedView(convertView,R.id.enlist_username_tv);
		View enlist_invite_ly = AppUtils.findCachedView(convertView,R.id.enlist_invite_ly);
		View friend_item_flag_ly = AppUtils.findCachedView(convertView,R.id.friend_item_flag_ly);
		TextView friend_item_flag_tv = AppUtils.findCachedView(convertView,R.id.friend_item_flag_tv);
		TextView friend_weibo_username_tv = AppUtils.findCachedView(convertView, R.id.friend_useek_username_tv);
		
		enlist_time_tv.setVisibility(View.GONE);
		enlist_username_tv.setTextColor(context.getResources().getColor(R.color.public_blacktxt_color));
		
		// A non-null user means the contact already has an account. The button becomes follow or
		// followed, and the followed state is disabled and drawn at alpha 128 of 255.
		if (bean.user != null) {
			hasUser = true;
			if (bean.isfollow == 0) {
				friend_item_flag_tv.setText("关注");
				AppUtils.setLeftDrawable(context, friend_item_flag_tv,
						R.drawable.icon_add);
				friend_item_flag_ly.setEnabled(true);
				friend_item_flag_ly.setClickable(true);
				friend_item_flag_ly.getBackground().setAlpha(255);
			} else {
				friend_item_flag_tv.setText("已关注");
				AppUtils.setLeftDrawable(context, friend_item_flag_tv,
						R.drawable.task_icon_done);
				friend_item_flag_ly.setEnabled(false);
				friend_item_flag_ly.setClickable(false);
				friend_item_flag_ly.getBackground().setAlpha(128);
			}
			enlist_username_tv.setText(bean.user.username);
			friend_weibo_username_tv.setVisibility(View.VISIBLE);
			friend_weibo_username_tv.setText(bean.name);
			ImageLoaderHelper.displayWithPlaceholder(context,R.drawable.uk_default_face, bean.user.avatar, enlist_photo_img);		
		
		} else {
			// Contacts without an account get an enabled invite button and the phone icon in place
			// of an avatar, and the secondary name line is hidden.
			hasUser = false;
			friend_item_flag_tv.setText("邀请");
			friend_item_flag_ly.setEnabled(true);
			friend_item_flag_ly.setClickable(true);
			friend_item_flag_ly.getBackground().setAlpha(255);
			friend_weibo_username_tv.setVisibility(View.GONE);
			enlist_username_tv.setText(bean.name);
			enlist_photo_img.setImageResource(R.drawable.member_icon_phone);
			AppUtils.setLeftDrawable(context, friend_item_flag_tv,
					R.drawable.icon_add);
		}
		enlist_invite_ly.setVisibility(View.VISIBLE);
		
		final String ukid = bean.ukid;
		// A new listener is attached on every bind and replaces the one left by the row's previous
		// item, so a click acts on the Friend now shown.
		friend_item_flag_ly.setOnClickListener(new FollowClickListener(this,bean,friend_item_flag_tv,friend_item_flag_ly,ukid));
		
		return convertView;
	}

	/**
	 * Adds source=weibo and the invitee id to the shared base parameters from geturlParamsList.
	 * getSorturlParams then turns them into the parameters actually posted, and the reply goes to
	 * WeiboInviteCallback.
	 */
	protected void sendWeiboInvite(String id) {
		String url = ApiUrls.getUKMyselfFriendWeiboInviteUrl();
		LogUtils.info("==--adapter----", "==sendWeibo.url==" + url);
		
		RequestParams urlParamsList = ApiUrls.geturlParamsList(context);
		urlParamsList.put("source", "weibo");
		urlParamsList.put("id", id);
		RequestParams sorturlParams = ApiUrls.getSorturlParams(urlParamsList);

		JsonHttpClient.postJsonInfo(context, url, sorturlParams,
				new WeiboInviteCallback(this));
	}

	/**
	 * 跳转到短信列表发送短信
	 * 
	 * @param mobile
	 * @param body
	 */
	public void sendSms(String mobile, String body) {
		// The smsto URI carries the number and the sms_body extra pre-fills the text.
		// startActivity hands both to an app that handles ACTION_SENDTO.
		Uri uri = Uri.parse("smsto:" + mobile);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", body);
		context.startActivity(it);
	}

	/**
	 * Picks the endpoint from the current isfollow: 0 posts to the follow endpoint, any other
	 * value to the cancel endpoint. The Friend is not changed here; FollowCallback flips isfollow
	 * and redraws the button only after the server answers with code 0.
	 */
	final void toggleFollow(Friend bean, final TextView textView, final View fBtn) {
		RequestParams urlParamsList = ApiUrls.geturlParamsList(context);
		urlParamsList.put("friend_uid", bean.friend_uid);

		String url = "";
		if (bean.isfollow == 0) {
			url = ApiUrls.getAttentionFriends();
		} else {
			url = ApiUrls.getAttentionCancel();
		}
		
		RequestParams sorturlParams = ApiUrls.getSorturlParams(urlParamsList);
		JsonHttpClient.postJsonInfo(context, url, sorturlParams,
				new FollowCallback(this,bean, textView,fBtn));

	}

}
