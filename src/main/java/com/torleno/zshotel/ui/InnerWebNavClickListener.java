/*
 * Handles clicks for InnerWebActivity by closing it through the activity's own finishWithResult,
 * so the caller receives a cancelled result.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.view.View;

class InnerWebNavClickListener implements View.OnClickListener {
    final InnerWebActivity activity;

    InnerWebNavClickListener(InnerWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // The back action finishes the activity with RESULT_CANCELED.
        activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
