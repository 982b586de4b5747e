/*
 * Starts CreditcardActivity's loading animation when run from a view's message queue.
 */
package com.torleno.zshotel.ui;

class StartProgressAnimRunnable implements Runnable {
    StartProgressAnimRunnable(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void run() {
        activity.loadingAnimation.start();
}
}
