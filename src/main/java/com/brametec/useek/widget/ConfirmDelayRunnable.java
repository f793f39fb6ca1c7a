/*
 * Deferred step posted by DismissConfirmOnClickListener that calls the callback's confirm when it
 * runs; with a null callback it does nothing.
 */
package com.brametec.useek.widget;

class ConfirmDelayRunnable implements Runnable {
   final DismissConfirmOnClickListener owner;
   private final DialogUtils.DialogCallback callback;
   
   ConfirmDelayRunnable(DismissConfirmOnClickListener owner, DialogUtils.DialogCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public void run() {
      if(this.callback != null) {
         this.callback.confirm();
      }

   }
}
