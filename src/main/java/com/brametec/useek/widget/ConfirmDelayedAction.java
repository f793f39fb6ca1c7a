/*
 * Deferred step posted by DismissConfirmDelayListener that calls the callback's confirm when it
 * runs; with a null callback it does nothing.
 */
package com.brametec.useek.widget;

class ConfirmDelayedAction implements Runnable {
   final DismissConfirmDelayListener owner;
   private final DialogUtils.DialogCallback callback;

   ConfirmDelayedAction(DismissConfirmDelayListener owner, DialogUtils.DialogCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public void run() {
      if(this.callback != null) {
         this.callback.confirm();
      }

   }
}
