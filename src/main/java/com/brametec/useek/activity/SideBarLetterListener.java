package com.brametec.useek.activity;

import com.brametec.useek.widget.UKSideBar;

class SideBarLetterListener implements UKSideBar.OnLetterSelectedListener {
    final UKMyselfFriendActivity activity;

    SideBarLetterListener(UKMyselfFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String s) {
        int position = this.activity.adapter.getPositionForLetter(s.charAt(0));
        if (position != -1) {
            this.activity.listView.setSelection(position + 1);
        }
    }
}
