/*
 * Runnable that starts FeedbackActivity's loading animation; loadingAnimation must be set before
 * it runs, as it isn't null-checked.
 */
package com.torleno.zshotel.ui;

class FeedbackAnimationStarter implements Runnable {
    final FeedbackActivity feedbackActivity;

    FeedbackAnimationStarter(FeedbackActivity feedbackActivity) {
        super();
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void run() {
        // Starts the loading animation when run.
        feedbackActivity.loadingAnimation.start();
    }
}
