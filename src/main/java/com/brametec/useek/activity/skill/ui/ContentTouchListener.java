package com.brametec.useek.activity.skill.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the service text scroll inside the scrolling form: while a finger is on it the form does
 * not take the move.
 */
class ContentTouchListener implements View.OnTouchListener {
	final UKServicePublishActivity activity;

	ContentTouchListener(UKServicePublishActivity servicePublishActivity) {
		activity = servicePublishActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
		return false;
	}
}
