/*
 * Receives one page of comments for the task detail screen and appends it to the activity's
 * commentList. It then ends the pull-to-refresh state of the scroll view.
 */
package com.brametec.useek.activity;

import com.brametec.useek.model.TaskCommentBean;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.RefreshHelper;

// 评论列表 Callback
class CommentListCallback implements ResponseCallback {

	final UKUseekDetailActivity activity;

	CommentListCallback(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		if (json != null) {
			LogUtils.info(UKUseekDetailActivity.TAG, "xxx-data:" + json);
			TaskCommentBean commentData = TaskCommentBean.parseJsonObjComList(json);
			// Only a result code of 0 counts as success. A non-zero code, a null body or a failure
			// all fall through to the same refreshComplete(true) call.
			if (commentData.result.code == 0) {
				// An empty page adds nothing, and the adapter is not notified.
				if (commentData.mTaskComModels.size() > 0) {
					activity.commentList.addAll(commentData.mTaskComModels);
					activity.commentAdapter.notifyDataSetChanged();
				}
				// The server's next flag picks the argument: next == 1 passes true, and any other
				// value passes false.
				if (commentData.next == 1) {
					RefreshHelper.refreshComplete(activity.refreshScrollView, true);
				} else {
					RefreshHelper.refreshComplete(activity.refreshScrollView, false);
				}
				return;
			}
		}
		RefreshHelper.refreshComplete(activity.refreshScrollView, true);
	}

	@Override
	public void onFailure(Throwable error, Object json) {
		RefreshHelper.refreshComplete(activity.refreshScrollView, true);
	}
}
