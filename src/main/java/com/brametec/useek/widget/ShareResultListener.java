/*
 * Result listener for a share started through ShareItemClickListener. On status 200 it shows a
 * long success toast and reports the share for its row position, and it sends no broadcast. Any
 * other status shows a short error toast.
 */
package com.brametec.useek.widget;

import android.content.Context;

import com.brametec.useek.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareItemClickListener owner;
   private final Context context;
   private final int position;

   ShareResultListener(ShareItemClickListener owner, Context context, int position) {
        this.owner = owner;
      this.context = context;
      this.position = position;
   }

   public void onStart() {
   }

   public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
      if(status == 200) {
         ToastUtils.showLongText(this.context, "分享成功");
         DialogUtils.reportShare(this.context, this.position);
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
