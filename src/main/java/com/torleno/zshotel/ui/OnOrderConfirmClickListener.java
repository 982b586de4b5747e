/*
 * When the confirmation popup exists, dismisses it, finishes the booking activity and opens
 * OrderActivity with FLAG_ACTIVITY_CLEAR_TOP, so an OrderActivity already in the task is brought
 * forward with the activities above it closed. Otherwise the click does nothing.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class OnOrderConfirmClickListener implements View.OnClickListener {
    final BookActivity activity;
    OnOrderConfirmClickListener(BookActivity book) {
        activity = book;
    }

    @Override
    public void onClick(View v) {
        if (activity.commitPopup != null) {
            activity.commitPopup.dismiss();
            activity.finish();

            // jump to order list view to view the order recently placed.
            Intent intent = new Intent(activity.getApplicationContext(), OrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
