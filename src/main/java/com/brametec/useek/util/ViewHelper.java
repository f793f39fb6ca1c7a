package com.brametec.useek.util;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brametec.useek.R;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.emoji.EmojiConverter;

public class ViewHelper {

	private static long lastClickTime;

	/**
	 * Appends the content to builder with its emoji as images; with topic, a leading "#topic#"
	 * is shown in the topic colour.
	 */
	public static SpannableStringBuilder buildContentSpan(Context context, String content,
			SpannableStringBuilder builder, boolean topic) {
		int start = builder.length();
		builder.append(EmojiConverter.getInstance().convert(context, content));
		int end = content.indexOf('#', 1);
		if (topic && content.startsWith("#") && end > 0) {
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_orangetxt_color)),
					start, start + end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * Fills layout with the user's flags: the gender icon (not for uid "2" or a role holding
	 * "1"), then one icon_i_&lt;c&gt; per character of the role. Users without a role get none.
	 */
	public static void showUserFlags(Context context, UKTaskUserInfo user, LinearLayout layout) {
		layout.removeAllViews();
		if (TextUtils.isEmpty(user.getRole())) {
			return;
		}
		String role = user.getRole().trim();
		if (!TextUtils.isEmpty(user.getGender()) && !"2".equals(user.getUid()) && !role.contains("1")) {
			addFlag(context, layout, "1".equals(user.getGender()) ? R.drawable.icon_male : R.drawable.icon_female);
		}
		for (int i = 0; i < role.length(); i++) {
			addFlag(context, layout, context.getResources().getIdentifier("icon_i_" + role.charAt(i),
					"drawable", context.getPackageName()));
		}
	}

	private static void addFlag(Context context, LinearLayout layout, int drawable) {
		View flagView = LayoutInflater.from(context).inflate(R.layout.uk_identity_flag_item, null);
		((ImageView) flagView.findViewById(R.id.identity_flag_img)).setImageResource(drawable);
		layout.addView(flagView);
	}

	/** True for a second click within 800 ms, which is then ignored. */
	public static boolean isFastDoubleClick(Context context) {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 800;
		lastClickTime = time;
		return fast;
	}
}
