/*
 * Deferred step posted by DismissCancelAfterDelayListener that calls the callback's cancel when it
 * runs; with a null callback it does nothing.
 */
package com.brametec.useek.widget;

class CancelPostRunnable implements Runnable {
   final DismissCancelAfterDelayListener owner;
   private final DialogUtils.DialogCallback callback;

   CancelPostRunnable(DismissCancelAfterDelayListener owner, DialogUtils.DialogCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public void run() {
      if(this.callback != null) {
         this.callback.cancel();
      }

   }
}
