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
        // A fresh item is built on every tap; requireNonNull throws if feedbackModel is null.
        feedbackActivity.selectedItem = Objects.requireNonNull(feedbackActivity.feedbackModel).new FeedbackItemModel();
        TextView addType = (TextView) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_type);
        feedbackActivity.selectedItem.TypeName = addType.getText().toString();
        EditText addTitle = (EditText) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_title);
        feedbackActivity.selectedItem.Title = addTitle.getText().toString();
        EditText addDetails = (EditText) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_details);
        feedbackActivity.selectedItem.Details = addDetails.getText().toString();
        EditText addMobile = (EditText) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_mobile);
        feedbackActivity.selectedItem.Mobile = addMobile.getText().toString();
        EditText addEmail = (EditText) feedbackActivity.addViewWrapper.findViewById(R.id.feedback_add_email);
        feedbackActivity.selectedItem.Email = addEmail.getText().toString();
        // Runs after all five form fields are copied; FeedbackSubmitRunnable sends selectedItem as
        // it stands.
        feedbackActivity.reload();
    }
}
