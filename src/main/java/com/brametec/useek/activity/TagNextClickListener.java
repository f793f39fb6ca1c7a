/*
 * Click handler for adding a custom tag. The add dialog opens only when the current mode's tag
 * limit has not been reached; otherwise a toast names the limit.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ToastUtils;

// ==================== UKTagActivity 其他内联类 ====================
class TagNextClickListener implements View.OnClickListener {

	final UKTagActivity activity;

	TagNextClickListener(UKTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tagType == ApiUrls.TAG_TYPE_PUBLISH) {
			// In publish mode the limit is 3, so 3 selected tags give 3 > 2 and show the toast.
			if (activity.selectedTags.size() > 2) {
				ToastUtils.showShortText(activity.context, "你最多只能选择3个标签");
			} else {
				activity.showAddTagDialog();
			}
		} else if (activity.tagType == ApiUrls.TAG_TYPE_MYSELF) {
			// In personal mode the limit is 30, checked as size > 29.
			if (activity.selectedTags.size() > 29) {
				ToastUtils.showShortText(activity.context, "你最多只能选择30个标签");
			} else {
				activity.showAddTagDialog();
			}
		}
	}
}
