// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeConfig: the shared share
// settings (platform order, removed platforms, Sina callback, toasts) and the SSO handlers, found
// again by their request codes.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	private static final SocializeConfig instance = new SocializeConfig();

	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final List<SHARE_MEDIA> removedPlatforms = new ArrayList<SHARE_MEDIA>();
	private List<SHARE_MEDIA> platformOrder;
	private String sinaCallbackUrl;
	private boolean showToast = true;

	public static SocializeConfig getSocializeConfig() {
		return instance;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public void setSinaCallbackUrl(String url) {
		sinaCallbackUrl = url;
	}

	public void closeToast() {
		showToast = false;
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removedPlatforms.addAll(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		platformOrder = Arrays.asList(platforms);
	}
}
