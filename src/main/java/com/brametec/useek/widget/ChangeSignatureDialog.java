/*
 * A styled dialog with one text field, configured by the type given to the constructor and
 * reporting the trimmed text through SignatureConfirmListener. Type 0 gives a tall multi-line
 * field, type 2 a narrow field limited to four phone-style characters with three hint views shown,
 * and any other type keeps the layout's defaults. setSignature must be called before the dialog is
 * first shown, because initViews copies it into the field once; after that the field, not the
 * setter, is the source of the value.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametec.useek.R;

public class ChangeSignatureDialog extends Dialog implements View.OnClickListener {

	private View layout;
	private View childLayout;
	private TextView sureButton;
	private TextView cancelButton;
	private EditText signatureEdit;
	private SignatureConfirmListener confirmListener;
	/**
	 * Refreshed from the field on every click, including cancel and outside taps, so it always
	 * holds the last trimmed text.
	 */
	private String signature;
	private int type = 0;
	private TextView hint1View;
	private TextView hint2View;
	private TextView hint3View;
	private View receiveLayout;
	private TextView titleView;
	private Context context;

	public ChangeSignatureDialog(Context context, int type) {
		super(context, R.style.DialogStyle);
		this.context = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the dialog opens and resizes the window when it does
		// appear, so the buttons stay reachable.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.uk_dialog_changesignature);
		initViews();
	}

	private void initViews() {
		layout = findViewById(R.id.ly_myinfo_changesignature);
		childLayout = findViewById(R.id.ly_myinfo_changesignature_child);
		titleView = (TextView)findViewById(R.id.tv_share_title);
		signatureEdit = (EditText) findViewById(R.id.compile_signature_et);
		sureButton = (TextView) findViewById(R.id.btn_signature_sure);
		cancelButton = (TextView) findViewById(R.id.btn_signature_cancel);
		receiveLayout = findViewById(R.id.signature_receive_ly);
		hint1View = (TextView) findViewById(R.id.signature_receive_hint1);
		hint2View = (TextView) findViewById(R.id.signature_receive_hint2);
		hint3View = (TextView) findViewById(R.id.signature_receive_hint3);
		if (type == 0) {
			titleView.setText("个性签名");
			LinearLayout.LayoutParams temp =
					(LinearLayout.LayoutParams) signatureEdit.getLayoutParams(); 
			// Fixed height in pixels, not density-independent units, so the visual size varies
			// with screen density.
			temp.height = 400;
			signatureEdit.setLayoutParams(temp);
		}else if(type == 2){
			titleView.setText("期望得到赏金");
			signatureEdit.setTextSize(20);
			signatureEdit.setTextColor(context.getResources().getColor(R.color.public_orangetxt_color));
			// Phone input type together with the length filter limits entry to at most four
			// characters from the phone keypad, for example "1500".
			signatureEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			signatureEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			LinearLayout.LayoutParams temp =
					(LinearLayout.LayoutParams) signatureEdit.getLayoutParams(); 
			temp.width = 160;
			signatureEdit.setLayoutParams(temp);
			signatureEdit.setPadding(5, 15, 5, 15);
			//修改切换填写签名的布局
			receiveLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			hint1View.setVisibility(View.VISIBLE);//显示提醒文字
			hint2View.setVisibility(View.VISIBLE);
			hint3View.setVisibility(View.VISIBLE);
		}
		layout.setOnClickListener(this);
		childLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		signatureEdit.setText(signature);
		Editable text = signatureEdit.getText();
		// Places the cursor after the preset text so the user appends rather than inserts at the
		// start.
		Selection.setSelection(text, text.length());
	}

	public void setConfirmListener(SignatureConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public interface SignatureConfirmListener {
		public void onClick(String signature);
	}

	@Override
	public void onClick(View v) {
		// Read before the branch so the value is trimmed even when the click only dismisses; for
		// example "  hi " becomes "hi".
		signature = signatureEdit.getText().toString().trim();

		if (v == sureButton) {
			if (confirmListener != null) {
				confirmListener.onClick(signature);
			}
			dismiss();
		} else if (v == cancelButton) {
			dismiss();
		} else if (v == childLayout) {
			return;
		} else {
			dismiss();
		}
	}
}
