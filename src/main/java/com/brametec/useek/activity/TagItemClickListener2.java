/*
 * Item click handler for the tag list. It flips the row's checkbox and copies the new state into
 * the matching TagItem. It then passes the click to the activity's limit check for the current tag
 * mode.
 */
package com.brametec.useek.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;

class TagItemClickListener2 implements AdapterView.OnItemClickListener {

	final UKTagActivity activity;

	TagItemClickListener2(UKTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox cb = (CheckBox) view.findViewById(R.id.uktag_item_cb);
		cb.toggle();
		// The model is updated before the limit handler runs, so the handler sees the toggled
		// state and can revert it if needed.
		activity.tagItems.get(position).setChecked(cb.isChecked());
		// Publish mode goes to the 3-tag handler and personal mode to the 30-tag handler. Any
		// other tagType only toggles the box.
		if (activity.tagType == ApiUrls.TAG_TYPE_PUBLISH) {
			activity.onTagItemCheckedLimit3(cb, view, position);
		} else if (activity.tagType == ApiUrls.TAG_TYPE_MYSELF) {
			activity.onTagItemCheckedLimit30(cb, view, position);
		}
	}
}
