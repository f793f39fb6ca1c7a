/*
 * Restyles the centred month item once scrolling stops, so the large text size lands on the month
 * the wheel settled on.
 */
package com.brametec.useek.widget;

import com.brametec.widget.wheelview.OnWheelScrollListener;
import com.brametec.widget.wheelview.WheelView;

class MonthWheelScrollListener implements OnWheelScrollListener {
	final DateWheelPicker t;

	MonthWheelScrollListener(DateWheelPicker picker) {
		t = picker;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		String currentText = (String) t.monthAdapter
				.getItemText(wheel.getCurrentItem());
		t.updateTextSize(currentText, t.monthAdapter);

	}
}
