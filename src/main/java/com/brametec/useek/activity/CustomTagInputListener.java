/*
 * Takes the text typed into the custom-tag dialog and normalises it. It then adds the result to
 * the tag screen as a new tag that is already selected.
 */
package com.brametec.useek.activity;

import android.text.TextUtils;

import com.brametec.useek.model.TagItem;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.ChangeSignatureDialog.SignatureConfirmListener;

class CustomTagInputListener implements SignatureConfirmListener {

	final UKTagActivity activity;

	CustomTagInputListener(UKTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String signature) {
		if (!TextUtils.isEmpty(signature)) {
			TagItem tagItem = new TagItem();
			// Every newline, carriage return, tab and space is removed, including ones inside the
			// text. For example, " my tag\n" becomes "mytag".
			String name = signature.replaceAll("\n", "").replaceAll("\r", "")
					.replaceAll("\t", "").replaceAll(" ", "");

			// Text that was only whitespace is now empty and is dropped without a message.
			if (TextUtils.isEmpty(name)) {
				return;
			}
			// The length check runs after stripping, so a 16-character name is rejected even if
			// the raw input had fewer visible characters plus spaces.
			if (name.length() > 15) {
				ToastUtils.showLongText(activity, "自定义标签不能大于15个字");
				return;
			}
			tagItem.setName(name);
			tagItem.setChecked(true);
			// The new tag is inserted at index 0 and its name is added to selectedTags, so both
			// the list and the selection count include it.
			activity.tagItems.add(0, tagItem);
			activity.selectedTags.add(tagItem.getName());
			activity.tagAdapter.notifyDataSetChanged();

			// In publish mode, adding a tag moves nextStep to 2 and sets the title bar's right
			// button text to "下一步".
			if (activity.tagType == ApiUrls.TAG_TYPE_PUBLISH) {
				activity.nextStep = 2;
				activity.titleBar.rightTextView.setText("下一步");
			}
		}
	}
}
