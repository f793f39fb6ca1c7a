package com.brametec.useek.widget;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import android.content.Context;

import com.brametec.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateWheelPickerTest {
	private Context context = RuntimeEnvironment.getApplication();
	private WheelView year = new WheelView(context);
	private WheelView month = new WheelView(context);
	private WheelView day = new WheelView(context);
	private DateWheelPicker picker = new DateWheelPicker(context, year, month, day);

	@Test
	public void offersTheDaysOfTheChosenMonth() {
		picker.setDate(2000, 2, 29);
		assertEquals(29, day.getViewAdapter().getItemsCount());
		assertEquals("29", picker.selectedDay);

		month.setCurrentItem(3);
		assertEquals("4", picker.selectedMonth);
		assertEquals(30, day.getViewAdapter().getItemsCount());

		// A new year starts again at January; February of 2001 has 28 days.
		year.setCurrentItem(2001 - DateWheelPicker.MIN_YEAR);
		assertEquals("2001", picker.selectedYear);
		assertEquals(0, month.getCurrentItem());
		month.setCurrentItem(1);
		assertEquals(28, day.getViewAdapter().getItemsCount());
		day.setCurrentItem(27);
		assertEquals("2001", picker.selectedYear);
		assertEquals("2", picker.selectedMonth);
		assertEquals("28", picker.selectedDay);
	}

	@Test
	public void offersNoDateAfterToday() {
		Calendar now = Calendar.getInstance();
		picker.setDate(3000, 12, 31);
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), picker.selectedYear);
		assertEquals(now.get(Calendar.MONTH) + 1, month.getViewAdapter().getItemsCount());
		assertEquals(now.get(Calendar.DAY_OF_MONTH), day.getViewAdapter().getItemsCount());
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), picker.selectedDay);
	}
}
