package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.bean.UKTaskUserInfo;

/**
 * A blacklist row opens the user's profile.
 */
class BlackItemClickListener implements AdapterView.OnItemClickListener {
	final UKChatBlackManageActivity activity;

	BlackItemClickListener(UKChatBlackManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, UKUserInfoActivity.class);
		intent.putExtra("uid", ((UKTaskUserInfo) parent.getItemAtPosition(position)).getUid());
		activity.startActivity(intent);
	}
}
