/*
 * Dialog handler on the settings screen. Confirming starts DownloadFileService, and cancelling
 * does nothing.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.downloadfile.DownloadFileService;
import com.brametec.useek.widget.DialogUtils.DialogCallback;

// ==================== UKSettingActivity 内联类 ====================
class SettingDownloadDialogListener implements DialogCallback {

	final UKSettingActivity activity;

	SettingDownloadDialogListener(UKSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm() {
		// An explicit intent naming DownloadFileService; no extras are added.
		Intent service = new Intent();
		service.setClass(activity.context, DownloadFileService.class);
		activity.startService(service);
	}

	@Override
	public void cancel() { }
}
