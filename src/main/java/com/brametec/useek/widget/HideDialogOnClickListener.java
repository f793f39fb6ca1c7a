/*
 * Click listener that dismisses the dialog it holds, whichever view was clicked.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.view.View;

class HideDialogOnClickListener implements View.OnClickListener {
   private final Dialog dialog;

   HideDialogOnClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
