/*
 * Click handler that collapses the chat's input extras. It hides the more panel, the emoji
 * container and the button container, and resets the emoji toggle to its unchecked icon.
 */
package com.brametec.useek.activity;

import android.view.View;

class ChatToolbarClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatToolbarClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.morePanel.setVisibility(8);
        this.activity.emojiNormalButton.setVisibility(0);
        // 4 is INVISIBLE, so the checked icon keeps its layout space while hidden.
        this.activity.emojiCheckedButton.setVisibility(4);
        this.activity.emojiContainer.setVisibility(8);
        this.activity.buttonContainer.setVisibility(8);
    }
}
