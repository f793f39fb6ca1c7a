package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.util.ToastUtils;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Takes the user off the chat blacklist (the chat service keeps it; the user's chat name is the
 * uid), then, on the main thread, off the list shown.
 */
class RemoveBlackRunnable implements Runnable {
	final UKChatBlackManageActivity activity;
	final UKTaskUserInfo user;

	RemoveBlackRunnable(UKChatBlackManageActivity activity, UKTaskUserInfo user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void run() {
		try {
			EMContactManager.getInstance().deleteUserFromBlackList(user.getUid());
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.hideLoading();
					activity.users.remove(user);
					activity.adapter.notifyDataSetChanged();
					activity.contentLayout.setVisibility(activity.users.isEmpty() ? View.GONE : View.VISIBLE);
					activity.emptyLayout.setVisibility(activity.users.isEmpty() ? View.VISIBLE : View.GONE);
				}
			});
		} catch (final EaseMobException e) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.hideLoading();
					ToastUtils.showShortText(activity, "移除失败");
				}
			});
		}
	}
}
