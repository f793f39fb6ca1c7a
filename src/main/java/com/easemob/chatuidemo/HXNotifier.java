package com.easemob.chatuidemo;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;

/**
 * 新消息提醒: vibration and the notification tone. It posts no notification, so reset has
 * nothing to clear.
 */
public class HXNotifier {

	public void reset() {
	}

	public void onNewMsg(EMMessage message) {
		viberateAndPlayTone(message);
	}

	public void viberateAndPlayTone(EMMessage message) {
		Context context = EMChat.getInstance().getAppContext();
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 0, 180, 80, 120 }, -1);
		// null when the device has no notification sound
		Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null) {
			ringtone.play();
		}
	}
}
