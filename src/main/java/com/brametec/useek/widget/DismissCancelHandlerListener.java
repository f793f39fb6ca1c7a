/*
 * Click listener that dismisses its dialog, then posts CancelHandlerAction 200 ms later to call
 * the callback's cancel. The handler belongs to the clicking thread's Looper, so the cancel runs
 * on that thread after the dismissal.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

class DismissCancelHandlerListener implements View.OnClickListener {
   private final DialogUtils.DialogCallback callback;
   private final Dialog dialog;

   DismissCancelHandlerListener(Dialog dialog, DialogUtils.DialogCallback callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
      (new Handler()).postDelayed(new CancelHandlerAction(this, this.callback), 200L);
   }
}
