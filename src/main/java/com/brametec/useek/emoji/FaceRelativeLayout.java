package com.brametec.useek.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brametec.useek.R;

/**
 * The comment input bar of a detail screen with its emoji panel (the child ll_facechoose) under
 * it; the panel starts hidden.
 */
public class FaceRelativeLayout extends RelativeLayout {

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getMoreView() {
		return findViewById(R.id.ll_facechoose);
	}

	public void setMoreEmoji(int visibility) {
		getMoreView().setVisibility(visibility);
	}
}
