package com.brametec.useek.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;

/**
 * The title bar of a screen (layout uk_titlebar, included in the screen's layout). The left
 * button finishes the screen until a caller sets its own listener; the right text and the right
 * image start hidden. The fields are the bar's views under the names the screens use.
 */
public class TitleBar {
	/** The whole bar. */
	public View barLayout;
	public View layout;
	/** The title text. */
	public TextView titleText;
	public TextView titleView;
	public TextView titleTv;
	public TextView title;
	/** The back button on the left (a text view whose background is the arrow). */
	public TextView leftButton;
	public TextView leftText;
	public View leftView;
	public View backButton;
	public View backView;
	public View backBtn;
	public View leftIcon;
	/** The text button on the right; its background may be set to an icon. */
	public TextView rightButton;
	public TextView rightText;
	public TextView rightView;
	public TextView rightTv;
	public TextView rightBtn;
	public TextView rightTextView;
	/** The image button on the right. */
	public ImageView menuButton;

	public TitleBar(Activity activity) {
		this(activity, R.id.titlebar);
	}

	public TitleBar(final Activity activity, int rootViewId) {
		barLayout = activity.findViewById(rootViewId);
		layout = barLayout;
		titleText = (TextView) barLayout.findViewById(R.id.titlebar_title_tv);
		titleView = titleText;
		titleTv = titleText;
		title = titleText;
		leftButton = (TextView) barLayout.findViewById(R.id.titlebar_left_tv);
		leftText = leftButton;
		leftView = leftButton;
		backButton = leftButton;
		backView = leftButton;
		backBtn = leftButton;
		leftIcon = leftButton;
		rightButton = (TextView) barLayout.findViewById(R.id.titlebar_right_tv);
		rightText = rightButton;
		rightView = rightButton;
		rightTv = rightButton;
		rightBtn = rightButton;
		rightTextView = rightButton;
		menuButton = (ImageView) barLayout.findViewById(R.id.titlebar_right_img);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
