/*
 * Handles the tag list response. It closes the loading dialog, keeps the parsed result on the
 * activity, and on success replaces tagItems with the server list and rebuilds the list view.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.TagListBean;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;

// ==================== 标签数据加载回调 ====================
class TagLoadCallback implements ResponseCallback {

	final UKTagActivity activity;

	TagLoadCallback(UKTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		activity.stopLoadingDialog();
		if (json != null) {
			Log.i("==UKTagActivity", "==tagurl.post==" + json.toString());

			// tagData is stored even when the result code reports an error.
			activity.tagData = TagListBean.parseJsonObj(json);

			if (activity.tagData != null && activity.tagData.msgResult.code == 0) {
				// tagItems now refers to the parsed bean's list, not a copy, so later edits to
				// tagItems also change tagData.tagListInfos.
				activity.tagItems = activity.tagData.tagListInfos;
				activity.fillTagList();
			} else if (activity.tagData != null) {
				Log.i("==UKTagActivity", activity.tagData.msgResult.msg);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, Object json) {
		Log.i("==UKTagActivity", "xxx-error:" + json + "  --:" + error);
		activity.stopLoadingDialog();
	}
}
