/*
 * Tapping a comment row puts the detail screen's input box into reply mode for that comment. It
 * records which comment is targeted in shared fields on the activity, opens the keyboard and
 * scrolls so the tapped row stays in view.
 */
package com.brametec.useek.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.TaskCommentBean.TaskComment;
import com.brametec.useek.util.AppUtils;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final UKUseekDetailActivity activity;

	CommentItemClickListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is stored so that CommentPostCallback can later replace the comment at
		// this same index in commentList with the refreshed version from the server.
		activity.replyType = position;
		activity.commentType = ApiUrls.INT_COMMENT_REPLY;
		TaskComment comment = activity.commentList.get(position);
		activity.replyTarget = comment;
		activity.messageInput.requestFocus();
		activity.messageInput.setHint("回复" + comment.user.getUsername());
		AppUtils.showKeyboard(activity, activity.messageInput);
		// The tapped row's top edge, in pixels within its parent, is the scroll offset handed to
		// scrollToComment.
		int itemTop = view.getTop();
		activity.scrollToComment(itemTop);
	}
}
