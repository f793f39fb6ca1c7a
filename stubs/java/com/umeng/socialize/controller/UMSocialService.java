// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService. No platform
// app or network is there: a share completes with success (200); an SSO sign-in completes with a
// stand-in identity of that platform (uid "standin-<platform>"), and the platform info answers
// that identity's name, avatar and sex under the keys each platform uses. Listeners are called on
// the main thread, after the call returns, as the SDK does. What is shared is not kept: no
// platform receives it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					listener.onStart();
					listener.onComplete(platform, 200, new SocializeEntity());
				}
			});
		}
	}

	public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		postShare(activity, platform, listener);
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		final Bundle value = new Bundle();
		value.putString("uid", uid(platform));
		value.putString("openid", uid(platform));
		value.putString("access_token", "token-" + uid(platform));
		handler.post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		final Map<String, Object> info = new HashMap<String, Object>();
		String name = (platform == SHARE_MEDIA.WEIXIN ? "微信" : platform == SHARE_MEDIA.SINA ? "微博" : "QQ") + "用户";
		String avatar = "drawable://" + android.R.drawable.sym_def_app_icon;
		if (platform == SHARE_MEDIA.WEIXIN) {
			info.put("openid", uid(platform));
			info.put("nickname", name);
			info.put("headimgurl", avatar);
			info.put("sex", "1");
		} else {
			info.put("uid", uid(platform));
			info.put("access_token", "token-" + uid(platform));
			info.put("screen_name", name);
			info.put("profile_image_url", avatar);
			info.put("gender", platform == SHARE_MEDIA.SINA ? "1" : "男");
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(200, info);
			}
		});
	}

	private static String uid(SHARE_MEDIA platform) {
		return "standin-" + platform.name().toLowerCase();
	}
}
