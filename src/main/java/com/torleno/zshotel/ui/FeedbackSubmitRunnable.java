/*
 * Background job that sends the activity's current feedbackItem through FeedbackRepository and
 * posts whatever comes back to the activity's handler as what 0.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.FeedbackRepository;
import com.torleno.zshotel.model.FeedbackModel;

class FeedbackSubmitRunnable implements Runnable {
    final FeedbackActivity feedbackActivity;

    FeedbackSubmitRunnable(FeedbackActivity feedbackActivity) {
        super();
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void run() {
        // feedbackItem is read when the job runs, so it has to be filled in before this job
        // starts.
        FeedbackModel.FeedbackItemCreateResult result = FeedbackRepository.submitFeedback(feedbackActivity.feedbackItem, feedbackActivity.getApplicationContext());
        Message message = feedbackActivity.handler.obtainMessage(0);
        message.obj = result;
        message.sendToTarget();
    }
}
