package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

/**
 * Leaves the guide when the start button is tapped: it launches MainActivity and finishes the
 * hosting activity, so Back does not return to the guide.
 */
class GuideStartClickListener implements View.OnClickListener {
	final GuidePageFragment fragment;

	GuideStartClickListener(GuidePageFragment guidePageFragment) {
		fragment = guidePageFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().finish();

	}
}
