/*
 * Handles the result of a feedback submission, what 0, on the main thread. It toasts the success
 * text from resources, the result's ErrorMessage, or the fixed fallback when no result came. It
 * then finishes the activity on success, or shows the content again otherwise.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.FeedbackModel;

import java.lang.ref.WeakReference;

class FeedbackHandler extends Handler {
    WeakReference<FeedbackActivity> activityRef;

    FeedbackHandler(FeedbackActivity feedbackActivity) {
        super();
        activityRef = new WeakReference<>(feedbackActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        FeedbackActivity activity = activityRef.get();
        if(activity != null) {
            if(msg.what == 0) {
                boolean success = false;
                String toastMsg = null;
                if(msg.obj != null) {
                    FeedbackModel.FeedbackItemCreateResult result = (FeedbackModel.FeedbackItemCreateResult)msg.obj;
                    if(result != null && result.Successed) {
                        success = true;
                        toastMsg = activity.getString(R.string.personal_center_others_help_feedback_success);
                    }
                    else {
                        toastMsg = result.ErrorMessage;
                    }
                }
                else {
                    toastMsg = "发生错误";
                }

                // The toast uses the application context, so it stays on screen after the activity
                // finishes just below.
                Toast.makeText(activity.getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
                if(success) {
                    activity.finish();
                }
                else {
                    // On a failure the content is shown again, so the form can be edited and sent
                    // once more.
                    activity.showContent();
                }
            }
        }
    }
}
