/*
 * Click listener that dismisses the dialog it holds, whichever view was clicked.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.view.View;

class DismissDialogOnClickListener implements View.OnClickListener {
   private final Dialog dialog;

   DismissDialogOnClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
