// Stand-in for the Umeng social SDK's com.umeng.socialize.media.BaseShareContent: one platform's
// share content. No platform receives it, so it is not kept.
package com.umeng.socialize.media;

public class BaseShareContent {
	public void setTitle(String title) {
	}

	public void setShareContent(String shareContent) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareImage(UMImage shareImage) {
	}

	public void setShareMedia(UMImage shareImage) {
	}
}
