/*
 * Keeps one push tag's switch in step with its checkbox. Checking sets switch_tag to 1 and
 * unchecking sets it to 0, for the tag at the position fixed when this listener was made.
 */
package com.brametec.useek.activity;

import android.widget.CompoundButton;

import com.brametec.useek.R;

class TagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final UKPushTagSettingActivity.PushTagAdapter adapter;
    private final int position;

    TagCheckedChangeListener(UKPushTagSettingActivity.PushTagAdapter pushTagAdapter, int i) {
        this.adapter = pushTagAdapter;
        this.position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Events from a button with any other id are ignored, so the tag list stays unchanged.
        if (compoundButton.getId() == R.id.tag_checkbox) {
            if (z) {
                this.adapter.activity.tags.get(this.position).switch_tag = 1;
            } else {
                this.adapter.activity.tags.get(this.position).switch_tag = 0;
            }
        }
    }
}
