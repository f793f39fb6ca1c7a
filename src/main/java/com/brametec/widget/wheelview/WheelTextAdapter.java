package com.brametec.widget.wheelview;

import java.util.List;

/**
 * The labels a wheel shows. The label equal to currentText is drawn at maxTextSize, the others at
 * minTextSize (both in sp).
 */
public class WheelTextAdapter {
	private List<String> items;
	public int maxTextSize = 18;
	public int minTextSize = 14;
	public CharSequence currentText;

	public WheelTextAdapter(List<String> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public CharSequence getItemText(int index) {
		return items.get(index);
	}
}
