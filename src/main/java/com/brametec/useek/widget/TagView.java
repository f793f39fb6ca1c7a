package com.brametec.useek.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametec.useek.R;

/**
 * Tags laid out left to right, each starting a new line when it does not fit beside the one
 * before. The tag views are built on the first layout pass and again on each setTags after it.
 */
public class TagView extends ViewGroup {
	boolean laidOut;
	private List<String> tags = new ArrayList<String>();
	private int textSize = 14;
	private int lineMargin;
	private int tagMargin;
	private int textPaddingLeft;
	private int textPaddingRight;
	private int textPaddingTop;
	private int textPaddingBottom;
	private TagBindListener tagClickListener;

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		lineMargin = (int) (8 * density);
		tagMargin = (int) (8 * density);
		textPaddingLeft = (int) (10 * density);
		textPaddingRight = (int) (10 * density);
		textPaddingTop = (int) (5 * density);
		textPaddingBottom = (int) (5 * density);
		getViewTreeObserver().addOnGlobalLayoutListener(new TagViewLayoutListener(this));
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
		if (laidOut) {
			layoutTags();
		}
	}

	/** Text size in sp of the tags built after this call. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setOnTagClickListener(TagBindListener listener) {
		tagClickListener = listener;
	}

	void layoutTags() {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < tags.size(); i++) {
			final String tag = tags.get(i);
			final int position = i;
			final View tagLayout = inflater.inflate(R.layout.uk_item_tagview, this, false);
			final TextView tagText = (TextView) tagLayout.findViewById(R.id.tag_name_tv);
			tagText.setText(tag);
			tagText.setTextSize(textSize);
			tagText.setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);
			tagLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tagClickListener != null) {
						tagClickListener.onTagBind(tag, tagText, tagLayout, position);
					}
				}
			});
			addView(tagLayout);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = Integer.MAX_VALUE;
		}
		int childSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		int height = place(width, false) + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** Walks the tags in lines within the width, laying them out if asked; returns the bottom. */
	private int place(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += lineHeight + lineMargin;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + tagMargin;
			lineHeight = Math.max(lineHeight, h);
		}
		return y + lineHeight;
	}
}
