/*
 * Deferred step that hands the stored speed factor to the pager's scroller; the factor is applied
 * when the runnable runs, not when it is created.
 */
package com.brametec.useek.widget;

class SetScrollDurationRunnable implements Runnable {
   final AutoScrollViewPager pager;
   private final double speed;

   SetScrollDurationRunnable(AutoScrollViewPager pager, double speed) {
      this.pager = pager;
      this.speed = speed;
   }

   public void run() {
      this.pager.scroller.setScrollFactor(speed);
   }
}
