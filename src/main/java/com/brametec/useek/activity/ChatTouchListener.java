/*
 * Touch listener that, on every touch event, hides the keyboard and collapses the same panels as
 * the toolbar click handler, resetting the emoji toggle.
 */
package com.brametec.useek.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.hideKeyboard();
        this.activity.morePanel.setVisibility(8);
        this.activity.emojiNormalButton.setVisibility(0);
        this.activity.emojiCheckedButton.setVisibility(4);
        this.activity.emojiContainer.setVisibility(8);
        this.activity.buttonContainer.setVisibility(8);
        // Returning false leaves the event unconsumed, so the touched view still scrolls and
        // handles clicks as usual.
        return false;
    }
}
