/*
 * Routes the choice from a text list dialog: the first option opens the camera and the second
 * opens the gallery.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils;

class OptionSelectListener implements DialogUtils.TextCallback {
	final UKCompileMyselfActivity activity;
	private final String[] options;

	OptionSelectListener(UKCompileMyselfActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onSelect(String txt) {
		// Matches by string equality against options, so the array must hold the same texts the
		// dialog shows; any other text does nothing.
		if (txt.equals(options[0])) {
			activity.openCamera();
		} else if (txt.equals(options[1])) {
			activity.pickFromGallery();
		}
	}
}
