/*
 * Reacts to removed contacts. If the open chat is with one of them, it toasts that user's name
 * followed by the have_you_removed text and finishes the chat. The badge and message fragment are
 * refreshed in every case, whatever the current tab.
 */
package com.brametec.useek.activity;

import android.widget.Toast;

import com.brametec.useek.R;

import java.util.List;

class RemovedContactRunnable implements Runnable {

    RemovedContactRunnable(MainActivity.ContactListener owner, List list) {
        this.owner = owner;
        contacts = list;
    }

    @Override
    public void run() {
        String s;
        s = owner.activity.getResources().getString(R.string.have_you_removed);
        // The static instance is checked for null before its chat user name is read.
        if (ChatActivity.activityInstance != null && contacts.contains(ChatActivity.activityInstance.getToChatUsername())) {
            Toast.makeText(
                    owner.activity,
                    (new StringBuilder(String.valueOf(ChatActivity.activityInstance.getToChatUsername()))).append(s).toString(),
                    Toast.LENGTH_LONG).show();
            ChatActivity.activityInstance.finish();
        }
        owner.activity.refreshMessageBadge();
        owner.activity.messageFragment.refresh();
    }

    private final MainActivity.ContactListener owner;
    private final List contacts;
}
