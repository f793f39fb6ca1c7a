/*
 * Reports the outcome of a share post from the publish-finished screen as a short toast chosen by
 * the status code.
 */
package com.brametec.useek.activity;


import com.brametec.useek.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final UKPublishFinishedActivity activity;

    ShareResultListener(UKPublishFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
        String str;
        // 200 is the only success code. -101 and 40000 each get their own fixed text. Any other
        // code is appended to a failure text, e.g. 500 gives "分享失败 error+500".
        if (i == 200) {
            ToastUtils.showShortText(this.activity.context, "分享成功");
            return;
        }
        if (i == -101) {
            str = "没有授权";
        } else if (i == 40000) {
            str = "取消分享";
        } else {
            str = "分享失败 error+" + i;
        }
        ToastUtils.showShortText(this.activity.context, str);
    }
}
