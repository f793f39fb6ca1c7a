/*
 * Callback for the report hint dialog; both confirm and cancel return without acting.
 */
package com.brametec.useek.widget;

class ReportHintCallback implements DialogUtils.DialogCallback {
   final CloseTaskCallback owner;

   ReportHintCallback(CloseTaskCallback owner) {
        this.owner = owner;
   }

   public void confirm() {
   }

   public void cancel() {
   }
}
