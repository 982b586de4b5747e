package com.torleno.zshotel.ui;

import android.view.View;

class OnAlipayBackClickListener implements View.OnClickListener {
    final AlipayWebActivity activity;
    OnAlipayBackClickListener(AlipayWebActivity web) {
        activity = web;
    }

    @Override
    public void onClick(View v) {
        // Result code 0 equals Activity.RESULT_CANCELED.
        activity.finishWithResult(0);
    }
}
