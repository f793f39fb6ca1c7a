/*
 * Retry action for an empty contact list: a click re-reads the contacts JSON through the owning
 * callback's activity and uploads it with true as the flag.
 */
package com.brametec.useek.activity;

import android.view.View;

class FriendPhoneRetryClickListener implements View.OnClickListener {
    final FriendPhoneCallback owner;

    FriendPhoneRetryClickListener(FriendPhoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.uploadContacts(this.owner.activity.getContactsJson(), true);
    }
}
