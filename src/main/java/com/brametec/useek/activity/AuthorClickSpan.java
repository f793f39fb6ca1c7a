/*
 * Clickable text span for the author of a comment reply. Tapping it opens the user info screen for
 * the comment's user, and it is drawn in orange with no underline.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKUseekDetailActivity.ReplyAdapter;
import com.brametec.useek.model.TaskCommentBean.TaskComment;

class AuthorClickSpan extends ClickableSpan {
    private final TaskComment comment;
    final ReplyAdapter holder;

    AuthorClickSpan(ReplyAdapter replyAdapter, TaskComment taskComment) {
        this.holder = replyAdapter;
        this.comment = taskComment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.context, UKUserInfoActivity.class);
        // The uid comes from the comment's author (user) rather than the mentioned user, which is
        // the only difference from the at-user span's click.
        intent.putExtra("uid", this.comment.user.getUid());
        this.holder.context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.holder.context.getResources().getColor(R.color.public_orangetxt_color));
        // Turning the underline off makes the link read as plain coloured text.
        textPaint.setUnderlineText(false);
        new BackgroundColorSpan(1);
    }
}
