package com.brametec.useek.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.activity.UKUserInfoActivity;
import com.brametec.useek.bean.UKTaskUserInfo;

/**
 * A member's row opens the member's page.
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;

	MemberItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UKTaskUserInfo member = (UKTaskUserInfo) parent.getItemAtPosition(position);
		activity.startActivity(new Intent(activity, UKUserInfoActivity.class).putExtra("uid", member.getUid()));
	}
}
