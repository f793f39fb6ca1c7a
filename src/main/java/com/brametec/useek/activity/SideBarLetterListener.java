/*
 * Scrolls the friend list when the touched side bar letter changes. The letter's first character
 * is mapped to a section position. A result of -1 means no match and leaves the list where it is;
 * any other result selects the row one after that position.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.UKSideBar;

class SideBarLetterListener implements UKSideBar.OnTouchingLetterChangedListener {
    final UKMyselfFriendActivity activity;

    SideBarLetterListener(UKMyselfFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = this.activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            this.activity.listView.setSelection(position + 1);
        }
    }
}
