/*
 * Deferred step posted by DismissCancelHandlerListener that calls the callback's cancel when it
 * runs; with a null callback it does nothing.
 */
package com.brametec.useek.widget;

class CancelHandlerAction implements Runnable {
   final DismissCancelHandlerListener owner;
   private final DialogUtils.DialogCallback callback;

   CancelHandlerAction(DismissCancelHandlerListener owner, DialogUtils.DialogCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public void run() {
      if(this.callback != null) {
         this.callback.cancel();
      }

   }
}
