package com.brametec.useek.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A six-digit password drawn as six boxes. Each typed digit shows as a dot, or as the digit itself
 * when hinting is on; the listener hears the password once all six are in.
 */
public class PasswordEditText extends EditText {
	static final int LENGTH = 6;

	public interface OnEditCompleteListener {
		void onEditComplete(String password);
	}

	private boolean hintPwd;
	private boolean showSoftInput = true;
	private OnEditCompleteListener completeListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PasswordEditText(Context context) {
		this(context, null);
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setCursorVisible(false);
		setBackgroundColor(Color.TRANSPARENT);
		paint.setTextAlign(Paint.Align.CENTER);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == LENGTH && completeListener != null) {
					completeListener.onEditComplete(s.toString());
				}
			}
		});
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showSoftInput) {
					((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.showSoftInput(PasswordEditText.this, 0);
				}
			}
		});
	}

	public void reset() {
		setText("");
	}

	public void setPWD(String password) {
		setText(password);
	}

	public void setDefaultPWD(String password) {
		setText(password);
	}

	/** Shows the digits themselves instead of dots. */
	public void setIsHintPwd(boolean hintPwd) {
		this.hintPwd = hintPwd;
		invalidate();
	}

	public void setShowSoftInput(boolean show) {
		showSoftInput = show;
		setShowSoftInputOnFocus(show);
	}

	public void setEditCompleListener(OnEditCompleteListener listener) {
		completeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float box = getWidth() / (float) LENGTH;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		for (int i = 0; i < LENGTH; i++) {
			canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, getHeight() - 1, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextSize(getTextSize());
		CharSequence text = getText();
		for (int i = 0; i < text.length(); i++) {
			float cx = i * box + box / 2;
			if (hintPwd) {
				canvas.drawText(text.subSequence(i, i + 1).toString(), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
			} else {
				canvas.drawCircle(cx, cy, box / 8, paint);
			}
		}
	}
}
