/*
 * Click listener that shows or hides the feedback type chooser, looking it up by id on each click:
 * GONE becomes VISIBLE, and any other state, INVISIBLE included, becomes GONE.
 */
package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.R;

class FeedbackTypeToggleListener implements View.OnClickListener {
    final FeedbackActivity feedbackActivity;

    FeedbackTypeToggleListener(FeedbackActivity feedbackActivity) {
        super();
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(View view) {
        if(feedbackActivity.findViewById(R.id.feedbacktype_select).getVisibility() == View.GONE) {
            feedbackActivity.findViewById(R.id.feedbacktype_select).setVisibility(View.VISIBLE);
        }
        else {
            feedbackActivity.findViewById(R.id.feedbacktype_select).setVisibility(View.GONE);
        }
    }
}
