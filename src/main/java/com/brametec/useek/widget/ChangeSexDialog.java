/*
 * A styled dialog for picking one of two radio options and reporting it through
 * SexConfirmListener. The sex field is shared with SexRadioListener, which overwrites it with the
 * checked button's label, so the value passed on confirm is either the preset value or the last
 * checked label. setSex must run before the dialog is first shown, because onCreate reads it once
 * to pre-check a button.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brametec.useek.R;

public class ChangeSexDialog extends Dialog implements View.OnClickListener {

	private View layout;
	private View childLayout;
	private TextView sureButton;
	private TextView cancelButton;
	RadioButton manButton;
	RadioButton womanButton;
	private SexConfirmListener confirmListener;
	private RadioGroup sexGroup;
	/**
	 * Starts empty, so initSex checks neither button unless setSex ran first.
	 */
	String sex = "";
	private Context context;

	public ChangeSexDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_dialog_changesex);
		initViews();
		initSex();
	}

	// 初始化性别
	private void initSex() {
		// Only an exact match with one of the two literals pre-checks a button; any other value
		// leaves both unchecked.
		if(sex.equals("男")){
			manButton.setChecked(true);
		}else if(sex.equals("女")){
			womanButton.setChecked(true);
		}
	}

	private void initViews() {
		sexGroup = (RadioGroup) findViewById(R.id.radioGroup_sex);
		manButton = (RadioButton) findViewById(R.id.radio_man);
		womanButton = (RadioButton) findViewById(R.id.radio_woman);
		layout = findViewById(R.id.ly_myinfo_changesex);
		childLayout = findViewById(R.id.ly_myinfo_changesex_child);
		sureButton = (TextView) findViewById(R.id.btn_sex_sure);
		cancelButton = (TextView) findViewById(R.id.btn_sex_cancel);
		layout.setOnClickListener(this);
		childLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Registered after the views are found because the listener reads manButton and
		// womanButton through this dialog.
		sexGroup.setOnCheckedChangeListener(new SexRadioListener(this));
	}

	public void setConfirmListener(SexConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public interface SexConfirmListener {
		public void onClick(String sex);
	}

	@Override
	public void onClick(View v) {
		if (v == sureButton) {
			if (confirmListener != null) {
				confirmListener.onClick(sex);
			}
			dismiss();
		} else if (v == cancelButton) {
			dismiss();
		} else if (v == childLayout) {
			return;
		} else {
			// Any other registered view, in practice the outer layout, dismisses without notifying
			// the listener.
			dismiss();
		}
	}
}
