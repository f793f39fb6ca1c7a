/*
 * Keeps ChangeSexDialog's sex field in step with the radio group by copying the checked button's
 * label into it.
 */
package com.brametec.useek.widget;

import android.widget.RadioGroup;

class SexRadioListener implements RadioGroup.OnCheckedChangeListener{
	final ChangeSexDialog t;

	SexRadioListener(ChangeSexDialog dialog) {
		t = dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Compares by view id; a checked id matching neither button leaves the previous value
		// unchanged.
		if (checkedId == t.manButton.getId()) {
			t.sex = t.manButton.getText().toString();
		} else if (checkedId == t.womanButton.getId()) {
			t.sex = t.womanButton.getText().toString();
		}
	}
}
