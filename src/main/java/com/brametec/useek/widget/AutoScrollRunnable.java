/*
 * Moves the owner's carousel forward one page on each run, then reposts the owner's cycle task
 * 3000 ms later unless it is stopped or auto-cycling is off.
 */
package com.brametec.useek.widget;

class AutoScrollRunnable implements Runnable {
    final ImageCycleView owner;
    
    AutoScrollRunnable(ImageCycleView ownre) {
        this.owner = ownre;
    }

    public void run() {
        // While dots is null nothing moves and nothing is reposted, so the cycle ends.
        if(this.owner.dots != null) {
            this.owner.viewPager.setCurrentItem(this.owner.viewPager.getCurrentItem() + 1);
            if(!this.owner.stopped && this.owner.autoCycle) {
                this.owner.handler.postDelayed(this.owner.cycleTask, 3000L);
            }
        }
    }
}
