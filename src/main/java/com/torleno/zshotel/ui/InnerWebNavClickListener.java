package com.torleno.zshotel.ui;

import android.view.View;

class InnerWebNavClickListener implements View.OnClickListener {
    final InnerWebActivity activity;

    InnerWebNavClickListener(InnerWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // The back action finishes the activity with result code 0.
        activity.finishWithResult(0);
    }
}
