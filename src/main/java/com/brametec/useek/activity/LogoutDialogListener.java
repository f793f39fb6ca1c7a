/*
 * Handles the choice in the logout dialog. When the first option is picked, it clears cached data,
 * stored login preferences and the in-memory user info. It then signs out of the chat service and
 * closes the settings screen.
 */
package com.brametec.useek.activity;

import com.brametec.useek.UseekApplication;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils.TextCallback;

// ==================== 设置页面 Dialog 内联类 ====================
class LogoutDialogListener implements TextCallback {

	final UKSettingActivity activity;
	private final String[] options;

	LogoutDialogListener(UKSettingActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onSelect(String text) {
		// Only the first option acts. Any other text leaves everything unchanged.
		if (text.equals(options[0])) {
			new DatabaseTables(activity.context);
			DatabaseTables.getCleanCacheSerializable();
			// The "user" preferences file is opened in mode 0 (MODE_PRIVATE) and cleared with a
			// synchronous commit.
			activity.getSharedPreferences("user", 0).edit().clear().commit();
			ApiUrls.mUserInfo = null;
			ApiUrls.mMyselfInfo = null;
			// The user fields are nulled before the chat logout, which is given no callback.
			UseekApplication.getInstance().logout((com.easemob.EMCallBack) null);
			activity.finish();
		}
	}
}
