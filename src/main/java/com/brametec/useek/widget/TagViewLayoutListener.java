/*
 * Global layout listener that lays out the tag view's tags only once. The first pass sets laidOut
 * before calling layoutTags, and every later pass returns early.
 */
package com.brametec.useek.widget;

import android.view.ViewTreeObserver;

class TagViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final TagView tagView;

   TagViewLayoutListener(TagView tv) {
      this.tagView = tv;
   }

   public void onGlobalLayout() {
      if(!this.tagView.laidOut) {
         this.tagView.laidOut = true;
         this.tagView.layoutTags();
      }

   }
}
