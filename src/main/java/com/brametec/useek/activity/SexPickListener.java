/*
 * Sex-picker callback for the welcome screen that shows the chosen value and, when no head image
 * URL is set, picks a default face drawable to match it.
 */
package com.brametec.useek.activity;

import com.brametec.useek.R;
import com.brametec.useek.widget.ChangeSexDialog.SexConfirmListener;

class SexPickListener implements SexConfirmListener {
    final UKWelcomeActivity activity;

    SexPickListener(UKWelcomeActivity uKWelcomeActivity) {
        this.activity = uKWelcomeActivity;
    }

    @Override
    public void onClick(String str) {
        this.activity.sexText.setText(str);
        // When headImgUrl is set, the icon is left as it is. Otherwise the single literal checked
        // here selects face2, and any other value selects face1.
        if (this.activity.headImgUrl == null) {
            if (str.equals("男")) {
                this.activity.userIcon.setImageResource(R.drawable.face2);
            } else {
                this.activity.userIcon.setImageResource(R.drawable.face1);
            }
        }
    }
}
