/*
 * Restyles the centred year item once scrolling stops, so the emphasised size ends on the year the
 * wheel settled on.
 */
package com.brametec.useek.widget;

import com.brametec.widget.wheelview.OnWheelScrollListener;
import com.brametec.widget.wheelview.WheelView;

class YearWheelScrollListener implements OnWheelScrollListener {
	final DateWheelPicker t;

	YearWheelScrollListener(DateWheelPicker picker) {
		t = picker;
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		String currentText  = (String) t.yearAdapter
				.getItemText(wheel.getCurrentItem());
		t.updateTextSize(currentText, t.yearAdapter);

	}
}
