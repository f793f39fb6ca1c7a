/*
 * Dialog callback that opens the system wireless settings screen on confirm and does nothing on
 * cancel.
 */
package com.brametec.useek.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.brametec.useek.widget.DialogUtils;

	class WirelessSettingsListener implements DialogUtils.DialogCallback {

		private final Context context;

		WirelessSettingsListener(Context context) {
			this.context = context;
		}

		@Override
		public void confirm() {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			// Starts the activity from the Context given to the constructor, which the listener
			// holds for as long as it lives.
			this.context.startActivity(intent);
		}

		@Override
		public void cancel() {
		}
	}
