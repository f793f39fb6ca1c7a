package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.group.activity.UKGroupDetailActivity;

/**
 * A group found opens the group's page.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final UKGroupSeachActivity activity;

	SearchItemClickListener(UKGroupSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UKGroupInfo group = (UKGroupInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, UKGroupDetailActivity.class);
		intent.putExtra("groupinfo", group);
		intent.putExtra("groupid", group.id);
		activity.startActivity(intent);
	}
}
