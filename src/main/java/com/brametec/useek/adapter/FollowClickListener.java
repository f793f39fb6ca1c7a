/*
 * Routes a tap on an EnlistAdapter row's button: a row with an account toggles follow, otherwise
 * an SMS or an invite request is sent.
 */
package com.brametec.useek.adapter;

import android.view.View;
import android.widget.TextView;

import com.brametec.useek.model.Friend;

class FollowClickListener implements View.OnClickListener {
	final EnlistAdapter adapter;
	private final Friend invitee;
	private final TextView followText;
	private final View friend_item_flag_ly;
	private final String ukid;

	FollowClickListener(EnlistAdapter adapter, Friend bean,
			TextView friend_item_flag_tv, View friend_item_flag_ly,
			String ukid) {
		this.adapter = adapter;
		this.invitee = bean;
		this.followText = friend_item_flag_tv;
		this.friend_item_flag_ly = friend_item_flag_ly;
		this.ukid = ukid;
	}

	@Override
	public void onClick(View v) {
		// hasUser is read from the adapter when the click happens; it is not captured with this
		// row.
		if (adapter.hasUser) {
			adapter.toggleFollow(invitee, followText, friend_item_flag_ly);
		} else {
			// sendType 0 opens the SMS composer with the ukid as the number and a fixed invite
			// text. Every other value, including the initial -1, posts an invite for the Friend's
			// id.
			if (adapter.sendType == 0) {
				adapter.sendSms(ukid,"发现一个很有用的APP。发榜找帮手，揭榜赚外快，互助交友尽在-示例应用。点击下载：www.app-download.example");
			} else {
				adapter.sendWeiboInvite(invitee.id);
			}
		}
	}
}
