/*
 * Shows one frame of an animation: the message's what code picks an entry of the activity's frames
 * array, and that drawable is set on frameView.
 */
package com.brametec.useek.activity;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {
    final ChatActivity activity;

    ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message info) {
        if (info.what <= 10) {
            activity.frameView.setImageDrawable(activity.frames[info.what]);
        }
    }
}
