package com.brametec.useek.group.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.widget.DialogUtils;

/**
 * A long press on a member asks whether to remove the member from the circle.
 */
class MemberItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final UKGroupMemberActivity activity;

	MemberItemLongClickListener(UKGroupMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		final UKTaskUserInfo member = UKGroupMemberActivity.members.get(position);
		DialogUtils.showConfirmDialog(activity, "确定将" + member.getUsername() + "移出友赏圈?", new DialogUtils.DialogCallback() {
			@Override
			public void cancel() {
			}

			@Override
			public void confirm() {
				activity.removeMember(member.getUid(), position);
			}
		});
		return true;
	}
}
