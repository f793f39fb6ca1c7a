/*
 * On a tap, first reports a share event with the value 3, then starts weiboAuthorize on the
 * friend-list activity for SHARE_MEDIA.SINA.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.widget.DialogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaShareClickListener implements View.OnClickListener {
    final UKMyselfFriendListActivity activity;

    SinaShareClickListener(UKMyselfFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.reportShare(this.activity.context, 3);
        this.activity.weiboAuthorize(SHARE_MEDIA.SINA);
    }
}
