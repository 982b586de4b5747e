/*
 * When any feedback type option becomes checked, this listener unchecks the order and other
 * options, re-checks the option that fired, and copies its text into the type label.
 */
package com.torleno.zshotel.ui;

import android.widget.CompoundButton;

class FeedbackTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FeedbackActivity feedbackActivity;

    FeedbackTypeCheckListener(FeedbackActivity feedbackActivity) {
        super();
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            feedbackActivity.orderRadio.setChecked(false);
            feedbackActivity.otherRadio.setChecked(false);
            // This is needed because the option that fired may itself be orderRadio or otherRadio,
            // which the two lines above have just unchecked.
            buttonView.setChecked(true);
            feedbackActivity.addTypeText.setText(buttonView.getText());
        }
    }
}
