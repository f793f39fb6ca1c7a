/*
 * Clickable text span for the mentioned user in a comment reply. Tapping it opens the user info
 * screen for the comment's at_user. Drawing renders it in the orange text colour with no
 * underline. It reaches the context through the reply adapter it is built with.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKUseekDetailActivity.ReplyAdapter;
import com.brametec.useek.model.TaskCommentBean.TaskComment;

class AtUserClickSpan extends ClickableSpan {
    private final TaskComment comment;
    final ReplyAdapter holder;

    AtUserClickSpan(ReplyAdapter replyAdapter, TaskComment taskComment) {
        this.holder = replyAdapter;
        this.comment = taskComment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.context, UKUserInfoActivity.class);
        // The comment must carry a non-null at_user by the time of the tap, because getUid is
        // called on it directly.
        intent.putExtra("uid", this.comment.at_user.getUid());
        this.holder.context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.holder.context.getResources().getColor(R.color.public_orangetxt_color));
        textPaint.setUnderlineText(false);
    }
}
