/*
 * Runs on a Timer's background thread and hands a ViewUpdateRunnable to the activity's UI thread,
 * since views may only be touched there; the holder, message and timer are passed through
 * unchanged.
 */
package com.easemob.chatuidemo.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class DelayedUiTask extends TimerTask {

    final ChatMessageAdapter parent;
    private final Timer timer;
    private final ChatMessageAdapter.ViewHolder holder;
    private final EMMessage message;

    DelayedUiTask(ChatMessageAdapter parent, ChatMessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
        super();
        this.parent = parent;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new ViewUpdateRunnable(this, holder, message, timer));
    }
}
