// Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage: a share image, by URL or
// drawable resource. No platform receives it, so it is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
