/*
 * Focus-change listener for the chat activity whose callback is empty, so focus changes have no
 * effect here.
 */
package com.brametec.useek.activity;

import android.view.View;

class ChatFocusListener implements View.OnFocusChangeListener {
    final ChatActivity activity;

    ChatFocusListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
    }
}
