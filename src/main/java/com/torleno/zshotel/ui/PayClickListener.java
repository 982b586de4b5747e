/*
 * Listener tied to one CreditPayActivity; it ignores the clicked view, so the same instance can
 * serve any button.
 */
package com.torleno.zshotel.ui;

import android.view.View;

/**
 * Pay button handler that delegates to CreditPayActivity.fetchPayInfo.
 */
class PayClickListener implements View.OnClickListener {
    PayClickListener(CreditPayActivity activity) {
        this.activity = activity;
    }
    final CreditPayActivity activity;
    @Override
    public void onClick(View v) {
        activity.fetchPayInfo();
}
}
