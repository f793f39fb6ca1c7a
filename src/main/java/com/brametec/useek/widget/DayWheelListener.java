/*
 * Reacts to the day wheel's value changes on a DateWheelPicker by restyling the centred item and
 * storing its text as the picker's selected day.
 */
package com.brametec.useek.widget;

import com.brametec.widget.wheelview.OnWheelChangedListener;
import com.brametec.widget.wheelview.WheelView;

class DayWheelListener implements OnWheelChangedListener {
	final DateWheelPicker t;

	DayWheelListener(DateWheelPicker picker) {
		t = picker;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String currentText = (String) t.dayAdapter
				.getItemText(wheel.getCurrentItem());
		t.updateTextSize(currentText, t.dayAdapter);

		// Stored as the raw item text, not parsed, unlike the month and year listeners.
		t.selectedDay = currentText;

	}
}
