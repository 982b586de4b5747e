/*
 * On the submit click, copies the type label and the title, details, mobile and email fields from
 * the add form into a new feedback item stored on the activity. It then starts the submission.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.FeedbackModel;

import java.util.Objects;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity feedbackActivity;

    FeedbackSubmitClickListener(FeedbackActivity feedbackActivity) {
        super();
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(View view) {
        // FeedbackItemModel is an inner class, so it is created through the feedbackModel
        // instance; requireNonNull throws NullPointerException if that model is null.
        feedbackActivity.feedbackItem = Objects.requireNonNull(feedbackActivity.feedbackModel).new FeedbackItemModel();
        TextView addType = (TextView) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_type);
        // Values are taken as shown, with no trimming or checks, so an empty field gives an empty
        // string.
        feedbackActivity.feedbackItem.TypeName = addType.getText().toString();
        EditText addTitle = (EditText) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_title);
        feedbackActivity.feedbackItem.Title = addTitle.getText().toString();
        EditText addDetails = (EditText) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_details);
        feedbackActivity.feedbackItem.Details = addDetails.getText().toString();
        EditText addMobile = (EditText) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_mobile);
        feedbackActivity.feedbackItem.Mobile = addMobile.getText().toString();
        EditText addEmail = (EditText) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_email);
        feedbackActivity.feedbackItem.Email = addEmail.getText().toString();
        // Runs after all five form fields are copied; FeedbackSubmitRunnable sends feedbackItem as
        // it stands.
        feedbackActivity.submit();
    }
}
