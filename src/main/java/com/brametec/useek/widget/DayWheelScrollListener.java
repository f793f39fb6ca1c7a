/*
 * Restyles the centred day item once scrolling stops, so the emphasised size ends on the item the
 * wheel settled on rather than one passed mid-scroll.
 */
package com.brametec.useek.widget;

import com.brametec.widget.wheelview.OnWheelScrollListener;
import com.brametec.widget.wheelview.WheelView;

class DayWheelScrollListener implements OnWheelScrollListener {
	final DateWheelPicker t;

	DayWheelScrollListener(DateWheelPicker picker) {
		t = picker;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		String currentText = (String) t.dayAdapter
				.getItemText(wheel.getCurrentItem());
		t.updateTextSize(currentText, t.dayAdapter);

	}
}
