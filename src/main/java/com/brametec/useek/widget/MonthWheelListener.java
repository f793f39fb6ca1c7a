/*
 * Cascades a month change into the day wheel: the chosen month text is stored and parsed, the
 * picker rebuilds its day list from dayCount, and the day wheel gets a fresh adapter reset to its
 * first item.
 */
package com.brametec.useek.widget;

import com.brametec.widget.wheelview.OnWheelChangedListener;
import com.brametec.widget.wheelview.WheelView;

class MonthWheelListener implements OnWheelChangedListener {
	final DateWheelPicker t;

	MonthWheelListener(DateWheelPicker picker) {
		t = picker;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String currentText = (String) t.monthAdapter
				.getItemText(wheel.getCurrentItem());

		t.selectedMonth = currentText;
		t.updateTextSize(currentText, t.monthAdapter);

		// The item text must be a plain integer such as "2"; any other text makes parseInt throw
		// NumberFormatException.
		t.setMonth(Integer
				.parseInt(currentText));
		WheelView dayWheel = t.dayWheel;

		// Called after setMonth so the day list is rebuilt for the newly set month.
		t.initDays(t.dayCount);

		t.dayAdapter = t.new DateTextAdapter(
				t.context ,
				t.dayList,
				0,
				t.maxTextSize,
				t.minTextSize);
		dayWheel.setVisibleItems(5);
		dayWheel.setViewAdapter(t.dayAdapter);
		// Any previously chosen day is dropped; the wheel restarts at index 0 of the new list.
		dayWheel.setCurrentItem(0);

	}
}
