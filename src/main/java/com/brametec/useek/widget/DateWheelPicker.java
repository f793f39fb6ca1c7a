package com.brametec.useek.widget;

import java.util.ArrayList;
import java.util.Calendar;

import android.content.Context;

import com.brametec.widget.wheelview.WheelTextAdapter;
import com.brametec.widget.wheelview.WheelView;

/**
 * Year, month and day wheels for a birth date: years from 1950 to this year, no month or day after
 * today, and as many days as the chosen month has (29 in a leap February).
 */
public class DateWheelPicker {
	static final int MIN_YEAR = 1950;

	Context context;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	DateTextAdapter yearAdapter;
	DateTextAdapter monthAdapter;
	DateTextAdapter dayAdapter;
	ArrayList<String> yearList = new ArrayList<String>();
	ArrayList<String> monthList = new ArrayList<String>();
	ArrayList<String> dayList = new ArrayList<String>();
	int monthCount = 12;
	int dayCount = 31;
	int maxTextSize = 24;
	int minTextSize = 14;
	int currentYear;
	String selectedYear;
	String selectedMonth;
	String selectedDay;
	private int nowYear;
	private int nowMonth;
	private int nowDay;

	public DateWheelPicker(Context context, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		this.context = context;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		Calendar now = Calendar.getInstance();
		nowYear = now.get(Calendar.YEAR);
		nowMonth = now.get(Calendar.MONTH) + 1;
		nowDay = now.get(Calendar.DAY_OF_MONTH);
		yearWheel.addChangingListener(new YearWheelListener(this));
		yearWheel.addScrollingListener(new YearWheelScrollListener(this));
		monthWheel.addChangingListener(new MonthWheelListener(this));
		monthWheel.addScrollingListener(new MonthWheelScrollListener(this));
		dayWheel.addChangingListener(new DayWheelListener(this));
		dayWheel.addScrollingListener(new DayWheelScrollListener(this));
	}

	/** Shows the given date on the wheels, each part kept within the allowed range. */
	public void setDate(int year, int month, int day) {
		currentYear = Math.max(MIN_YEAR, Math.min(year, nowYear));
		yearList.clear();
		for (int i = MIN_YEAR; i <= nowYear; i++) {
			yearList.add(String.valueOf(i));
		}
		setYear(currentYear);
		initMonths(monthCount);
		month = Math.max(1, Math.min(month, monthCount));
		setMonth(month);
		initDays(dayCount);
		day = Math.max(1, Math.min(day, dayCount));
		selectedYear = String.valueOf(currentYear);
		selectedMonth = String.valueOf(month);
		selectedDay = String.valueOf(day);
		// Each wheel is set after the one above it, whose listener may rebuild it.
		yearAdapter = new DateTextAdapter(context, yearList, currentYear - MIN_YEAR, maxTextSize, minTextSize);
		show(yearWheel, yearAdapter, currentYear - MIN_YEAR);
		monthAdapter = new DateTextAdapter(context, monthList, month - 1, maxTextSize, minTextSize);
		show(monthWheel, monthAdapter, month - 1);
		dayAdapter = new DateTextAdapter(context, dayList, day - 1, maxTextSize, minTextSize);
		show(dayWheel, dayAdapter, day - 1);
	}

	private void show(WheelView wheel, DateTextAdapter adapter, int item) {
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(item);
	}

	/** Months of the given year that are not in the future. */
	void setYear(int year) {
		monthCount = year == nowYear ? nowMonth : 12;
	}

	/** Days of the given month of currentYear that are not in the future. */
	void setMonth(int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(currentYear, month - 1, 1);
		dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (currentYear == nowYear && month == nowMonth) {
			dayCount = nowDay;
		}
	}

	void initMonths(int months) {
		monthList.clear();
		for (int i = 1; i <= months; i++) {
			monthList.add(String.valueOf(i));
		}
	}

	void initDays(int days) {
		dayList.clear();
		for (int i = 1; i <= days; i++) {
			dayList.add(String.valueOf(i));
		}
	}

	/** Draws the given label of the adapter large and the others small. */
	void updateTextSize(String currentText, DateTextAdapter adapter) {
		adapter.currentText = currentText;
		yearWheel.invalidate();
		monthWheel.invalidate();
		dayWheel.invalidate();
	}

	class DateTextAdapter extends WheelTextAdapter {
		DateTextAdapter(Context context, ArrayList<String> list, int current, int maxSize, int minSize) {
			super(list);
			maxTextSize = maxSize;
			minTextSize = minSize;
			currentText = list.get(current);
		}
	}
}
