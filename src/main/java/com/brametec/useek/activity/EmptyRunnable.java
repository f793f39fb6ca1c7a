/*
 * Runnable whose run does nothing; it only keeps a ConnectionListener reference.
 */
package com.brametec.useek.activity;

class EmptyRunnable implements Runnable {

    EmptyRunnable(UKBaseActivity.ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }

    private final UKBaseActivity.ConnectionListener owner;
}
