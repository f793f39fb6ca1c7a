package com.brametec.useek.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index down the side of a list. Touching or sliding over a letter reports it once and
 * shows it in the given text view until the finger lifts.
 */
public class UKSideBar extends View {
	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String letter);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	private int chosen = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UKSideBar(Context context) {
		this(context, null);
	}

	public UKSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float letterHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.parseColor("#FF6C00") : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			break;
		default:
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		invalidate();
		return true;
	}
}
