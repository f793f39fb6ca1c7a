/*
 * Item-click listener on the nested reply list under one comment, which turns the input into a
 * reply to the tapped reply. The outer comment's position is fixed when the listener is built, and
 * the click supplies the index inside that comment's replyList.
 */
package com.brametec.useek.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.activity.UKUseekDetailActivity.CommentAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.TaskCommentBean.TaskComment;
import com.brametec.useek.util.AppUtils;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    private final int position;
    final CommentAdapter adapter;

    ReplyItemClickListener(CommentAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // For example, tapping reply 2 under comment 5 gives replyType 5 and replyTarget
        // commentList[5].replyList[2], with commentType marking a reply to a reply.
        this.adapter.activity.replyType = this.position;
        this.adapter.activity.commentType = ApiUrls.INT_REPLY_REPLY;
        TaskComment taskComment = this.adapter.activity.commentList.get(this.position).replyList.get(i);
        this.adapter.activity.replyTarget = taskComment;
        // The input is focused before the keyboard is shown so the keyboard attaches to it, and
        // the hint names the author of the tapped reply.
        this.adapter.activity.messageInput.requestFocus();
        this.adapter.activity.messageInput.setHint("回复" + taskComment.user.getUsername());
        AppUtils.showKeyboard(this.adapter.activity, this.adapter.activity.messageInput);
    }
}
