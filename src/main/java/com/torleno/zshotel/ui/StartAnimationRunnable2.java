package com.torleno.zshotel.ui;

/**
 * Starts AccountFragment's loadingAnimation when run on the UI thread.
 */
class StartAnimationRunnable2 implements Runnable {
    StartAnimationRunnable2(AccountFragment activity) {
        this.activity = activity;
    }
    final AccountFragment activity;
    @Override
    public void run() {
        activity.loadingAnimation.start();
}
}
