/*
 * Cascades a year change into the month wheel: the chosen year is stored as text and as a number,
 * the picker rebuilds its month list from monthCount, and the month wheel gets a fresh adapter
 * reset to its first item.
 */
package com.brametec.useek.widget;

import com.brametec.widget.wheelview.OnWheelChangedListener;
import com.brametec.widget.wheelview.WheelView;

/**
 * 年份滚轴的改变监听
 */
class YearWheelListener implements OnWheelChangedListener {
	final DateWheelPicker t;

	YearWheelListener(DateWheelPicker picker) {
		t = picker;
	}	
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String currentText = (String) t.yearAdapter
				.getItemText(wheel.getCurrentItem());

		t.selectedYear = currentText;
		t.updateTextSize(currentText, t.yearAdapter);
		// The item text must parse as an integer such as "2024"; otherwise parseInt throws
		// NumberFormatException.
		t.currentYear = Integer
				.parseInt(currentText);

		t.setYear(t.currentYear);

		WheelView monthWheel = t.monthWheel;

		// Rebuilt after setYear so the month list reflects the year just applied.
		t.initMonths(t.monthCount);

		t.monthAdapter = t.new DateTextAdapter(
				t.context ,
				t.monthList,
				0,
				t.maxTextSize,
				t.minTextSize);
		monthWheel.setVisibleItems(5);
		monthWheel.setViewAdapter(t.monthAdapter);
		// Resets the month selection to index 0; the month wheel's own change listener then
		// handles the days.
		monthWheel.setCurrentItem(0);
	}
}
