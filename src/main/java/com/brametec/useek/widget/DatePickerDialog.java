package com.brametec.useek.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brametec.useek.R;
import com.brametec.widget.wheelview.WheelView;

/**
 * Birth date picker over three wheels. The confirm button reports the chosen year, month and day
 * as text; a tap outside the panel dismisses without reporting.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
	private View layout;
	private View childLayout;
	private View sureButton;
	private View cancelButton;
	private DateWheelPicker picker;
	private DatePickListener listener;
	private int year = 1995;
	private int month = 1;
	private int day = 1;

	public DatePickerDialog(Context context) {
		super(context, R.style.DialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_dialog_changebirth);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout = findViewById(R.id.ly_myinfo_changebirth);
		childLayout = findViewById(R.id.ly_myinfo_changebirth_child);
		sureButton = findViewById(R.id.btn_myinfo_sure);
		cancelButton = findViewById(R.id.btn_myinfo_cancel);
		layout.setOnClickListener(this);
		childLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		picker = new DateWheelPicker(getContext(), (WheelView) findViewById(R.id.wv_birth_year),
				(WheelView) findViewById(R.id.wv_birth_month), (WheelView) findViewById(R.id.wv_birth_day));
		picker.setDate(year, month, day);
	}

	/** Takes effect when called before the dialog is first shown. */
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public void setListener(DatePickListener listener) {
		this.listener = listener;
	}

	public interface DatePickListener {
		public void onClick(String year, String month, String day);
	}

	@Override
	public void onClick(View v) {
		if (v == sureButton) {
			if (listener != null) {
				listener.onClick(picker.selectedYear, picker.selectedMonth, picker.selectedDay);
			}
			dismiss();
		} else if (v != childLayout) {
			dismiss();
		}
	}
}
