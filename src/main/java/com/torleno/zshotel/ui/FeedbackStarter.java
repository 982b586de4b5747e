package com.torleno.zshotel.ui;

class FeedbackStarter implements Runnable {
    final FeedbackActivity feedbackActivity;

    FeedbackStarter(FeedbackActivity feedbackActivity) {
        super();
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void run() {
        // Starts the loading animation when run.
        feedbackActivity.loadingAnimation.start();
    }
}
