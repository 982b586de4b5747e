/*
 * Closes the add-card form of CreditcardActivity without saving anything.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class CardCancelListener implements View.OnClickListener {
    CardCancelListener(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void onClick(View v) {
        // cancel
        activity.setAddViewVisible(false);
}
}
