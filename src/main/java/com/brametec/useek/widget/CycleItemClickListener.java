/*
 * Click listener for one carousel page that reports the page's position modulo the adapter's image
 * count, so position 7 with 3 images is reported as index 1. It does nothing when no listener is
 * set.
 */
package com.brametec.useek.widget;

import android.view.View;

class CycleItemClickListener implements View.OnClickListener {
   final ImageCycleView.ImagePagerAdapter owner;
   private final int position;

   CycleItemClickListener(ImageCycleView.ImagePagerAdapter owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   public void onClick(View view) {
      if(this.owner.listener != null) {
         this.owner.listener.onItemClick(this.position % this.owner.imageUrls.length, view);
      }

   }
}
