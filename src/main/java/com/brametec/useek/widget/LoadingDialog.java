/*
 * Loading indicator dialog with a custom style and layout. The static show factory builds a new
 * instance, stores it in a shared static slot, sets its content and window gravity, and returns it
 * without displaying it. When the window's focus changes, the newest stored instance gets the load
 * animation on its image.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brametec.useek.R;

public class LoadingDialog extends Dialog {
   /**
    * Shared by all instances; each show call replaces it, so the focus handler always animates the
    * newest dialog.
    */
   private static LoadingDialog current = null;
   private Context context;

   public LoadingDialog(Context context) {
      super(context);
      this.context = context;
   }

   public LoadingDialog(Context context, int theme) {
      super(context, theme);
      this.context = context;
   }

   public static LoadingDialog show(Context context) {
      current = new LoadingDialog(context, R.style.DialogStyle);
      current.setContentView(R.layout.uk_loading_dialog);
      current.getWindow().getAttributes().gravity = 17;
      return current;
   }

   /**
    * This runs on any focus change, gained or lost, and it animates the newest stored dialog even
    * when called on another instance.
    */
   public void onWindowFocusChanged(boolean hasFocus) {
      if(current != null) {
         ((ImageView)current.findViewById(R.id.imageView1)).setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.load_anim));
      }

   }
}
