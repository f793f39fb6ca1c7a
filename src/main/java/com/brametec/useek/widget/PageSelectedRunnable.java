/*
 * Deferred call that passes its stored position to the wrapper listener's onPageSelected. That
 * listener must be non-null when it runs.
 */
package com.brametec.useek.widget;

class PageSelectedRunnable implements Runnable {
   final AutoScrollViewPager.PageListenerWrapper owner;
   private final int position;

   PageSelectedRunnable(AutoScrollViewPager.PageListenerWrapper owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   public void run() {
      this.owner.listener.onPageSelected(this.position);
   }
}
