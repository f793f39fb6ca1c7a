/*
 * Click listener that opens the user info screen for the person being chatted with.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

class ChatAvatarClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatAvatarClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, UKUserInfoActivity.class);
        // The chat's username is passed as the uid extra that the user info screen reads.
        intent.putExtra("uid", this.activity.toChatUsername);
        this.activity.startActivity(intent);
    }
}
