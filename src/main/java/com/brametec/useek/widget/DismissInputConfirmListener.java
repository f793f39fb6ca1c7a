/*
 * Confirm listener for a text-input dialog. It dismisses the dialog, then passes the text view's
 * current content, converted to a String, to the callback's onSelect. With a null callback it only
 * dismisses.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class DismissInputConfirmListener implements View.OnClickListener {
   private final DialogUtils.TextCallback callback;
   private final Dialog dialog;
    private final TextView textView;
   
   DismissInputConfirmListener(Dialog dialog, DialogUtils.TextCallback callback, TextView textView) {
      this.dialog = dialog;
      this.callback = callback;
      this.textView = textView;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
      if(this.callback != null) {
         // The text is read from the stored view after dismiss, so the view reference must still
         // be valid at that point.
         this.callback.onSelect(this.textView.getText().toString());
      }

   }
}
