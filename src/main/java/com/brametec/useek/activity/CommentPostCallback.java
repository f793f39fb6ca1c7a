/*
 * Handles the server reply after the user posts a comment or a reply. It patches the activity's
 * comment list in place and updates the count text. When the other party is not the current user,
 * it sends them a notification message. requestType is fixed when the callback is built: 0 means a
 * new top-level comment, while 1 or 2 mean a reply that returns the whole updated parent comment.
 */
package com.brametec.useek.activity;

import com.brametec.useek.R;
import com.brametec.useek.model.TaskCommentBean;
import com.brametec.useek.model.TaskCommentBean.TaskComment;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

import java.util.List;

// ==================== 评论相关内联 Callback 类 ====================

class CommentPostCallback implements ResponseCallback {

	final UKUseekDetailActivity activity;
	private final int requestType;
	private final boolean showToast;

	CommentPostCallback(UKUseekDetailActivity activity, int requestType, boolean showToast) {
		this.activity = activity;
		this.requestType = requestType;
		this.showToast = showToast;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		// The loading dialog is closed before any parsing, so it goes away even when the body is
		// null or reports an error.
		activity.stopLoadingDialog();
		if (json != null) {
			if (requestType == 0) {
				TaskComment comment = TaskComment.parseJsonObj(json);
				if (comment.result.code == 0) {
					// The comment message is sent only when the task belongs to someone other than
					// the logged-in user.
					if (!activity.taskInfo.uid.equals(ApiUrls.mUserInfo.uid)) {
						UKUseekDetailActivity.sendCommentMessage(activity, comment, 0);
					}
					activity.messageInput.setText("");
					// When comments are already shown, the new comment is placed at the top and
					// the count is recomputed from the list size. When the list is empty, the
					// whole detail is reloaded instead.
					if (activity.commentList.size() > 0) {
						activity.commentList.add(0, comment);
						activity.commentCountTv.setText(activity.getString(
								R.string.detail_comment_count, activity.commentList.size()));
					} else {
						activity.loadDetail();
					}
					if (showToast) {
						ToastUtils.showLongText(activity, "评论成功");
					}
				} else {
					ToastUtils.showLongText(activity, comment.result.msg);
				}
			} else if (requestType == 1 || requestType == 2) {
				TaskCommentBean commentResult = TaskCommentBean.parseJsonObjCom(json);
				// A reply is accepted only when the code is 0 and at least one comment comes back.
				// The first returned comment is the parent, with its full replyList.
				if (commentResult.result.code == 0 && commentResult.mTaskComModels.size() > 0) {
					List<TaskComment> replyList = commentResult.mTaskComModels.get(0).replyList;
					if (replyList.size() > 0) {
						// The newest reply is taken to be the last one in replyList. Its at_uid
						// decides whether a notification is sent: none is sent when the reply is
						// addressed to the current user.
						TaskComment reply = replyList.get(replyList.size() - 1);
						if (!reply.at_uid.equals(ApiUrls.mUserInfo.uid)) {
							UKUseekDetailActivity.sendCommentMessage(activity, reply, 1);
						}
					}
					activity.messageInput.setText("");
					// replyType holds the index that CommentItemClickListener saved when the user
					// tapped the comment. The old entry at that index is removed and the refreshed
					// parent is inserted in its place, so the list order is kept.
					activity.commentList.remove(activity.replyType);
					activity.commentList.add(activity.replyType, commentResult.mTaskComModels.get(0));
					ToastUtils.showLongText(activity, "评论成功");
				} else {
					ToastUtils.showLongText(activity, commentResult.result.msg);
				}
			}
			// The adapter is notified for any non-null body, including error replies that changed
			// nothing.
			activity.commentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(Throwable error, Object json) {
		activity.stopLoadingDialog();
		LogUtils.info(UKUseekDetailActivity.TAG, "xxx-comment error:" + error);
	}
}
