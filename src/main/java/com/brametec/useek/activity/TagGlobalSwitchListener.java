/*
 * Mirrors the global push switch into tagGlobal.switch_tag as 1 or 0, and shows or hides the
 * per-tag layout to match.
 */
package com.brametec.useek.activity;

import android.widget.CompoundButton;

class TagGlobalSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final UKPushTagSettingActivity activity;

    TagGlobalSwitchListener(UKPushTagSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            this.activity.pushTagInfo.tagGlobal.switch_tag = 1;
            // 0 is View.VISIBLE and 8 is View.GONE, so the per-tag rows take no space while the
            // global switch is off.
            this.activity.tagLayout.setVisibility(0);
            return;
        }
        this.activity.pushTagInfo.tagGlobal.switch_tag = 0;
        this.activity.tagLayout.setVisibility(8);
    }
}
