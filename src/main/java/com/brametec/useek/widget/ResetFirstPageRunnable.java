/*
 * Deferred step that jumps the pager back to page 0 without a smooth scroll.
 */
package com.brametec.useek.widget;

class ResetFirstPageRunnable implements Runnable {
   final AutoScrollViewPager pager;

   ResetFirstPageRunnable(AutoScrollViewPager pager) {
         this.pager = pager;
   }

   public void run() {
      this.pager.setCurrentItem(0, false);
   }
}
