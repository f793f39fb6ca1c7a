// Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage: a share image, by URL or
// drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final Object image;

	public UMImage(Context context, String url) {
		image = url;
	}

	public UMImage(Context context, int resId) {
		image = resId;
	}
}
