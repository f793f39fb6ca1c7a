/*
 * Text watcher on the chat input that swaps the more button and the send button. An empty field
 * shows more and hides send, and any text does the reverse.
 */
package com.brametec.useek.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ChatInputWatcher implements TextWatcher {
    final ChatActivity activity;

    ChatInputWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // isEmpty is true for null or zero length, so a field holding only spaces counts as text
        // and shows send. 0 is VISIBLE and 8 is GONE, so the hidden button takes no space.
        if (TextUtils.isEmpty(charSequence)) {
            this.activity.moreButton.setVisibility(0);
            this.activity.sendButton.setVisibility(8);
            return;
        }
        this.activity.moreButton.setVisibility(8);
        this.activity.sendButton.setVisibility(0);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
