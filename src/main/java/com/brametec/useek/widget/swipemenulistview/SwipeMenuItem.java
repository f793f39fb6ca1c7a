package com.brametec.useek.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, title, title colour, title size (sp) and width (px).
 */
public class SwipeMenuItem {
	Drawable background;
	String title;
	int titleColor;
	int titleSize;
	int width;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
