// Stand-in for the Umeng social SDK's com.umeng.socialize.media.BaseShareContent: one platform's
// share content.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String title;
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareMedia(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
