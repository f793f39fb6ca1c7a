package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.brametec.useek.R;

/**
 * 联系人头像: the chat contacts carry no picture, so every one shows the default avatar.
 */
public class UserUtils {
	public static void setUserAvatar(Context context, String username, ImageView imageView) {
		imageView.setImageResource(R.drawable.default_avatar);
	}
}
