/*
 * Result listener for a share started through ShareTargetClickListener. On status 200 it reports
 * the share for its row position and sends a broadcast with the share action. Any other status
 * shows a short toast instead.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.content.Intent;

import com.brametec.useek.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareBroadcastListener implements SocializeListeners.SnsPostListener {
    final ShareTargetClickListener owner;
   private final Context context;
   private final int position;

   ShareBroadcastListener(ShareTargetClickListener owner, Context context, int position) {
      this.owner = owner;
      this.context = context;
      this.position = position;
   }

   public void onStart() {
   }

   public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
      if(status == 200) {
         DialogUtils.reportShare(this.context, this.position);
         Intent intent = new Intent();
         intent.setAction("com.useek.share");
         this.context.sendBroadcast(intent);
      } else {
         String message;
         // Status -101 and status 40000 each get a fixed message. Any other code is appended to a
         // generic failure text, so 500 gives a message ending in error--500.
         if(status == -101) {
            message = "没有授权";
         } else if(status == 40000) {
            message = "取消分享";
         } else {
            message = "分享失败 error--" + status;
         }

         ToastUtils.showShortText(this.context, message);
      }

   }
}
