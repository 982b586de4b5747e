/*
 * The back control of the Alipay web page ends that activity by handing RESULT_CANCELED to
 * finishWithResult, reporting cancellation to the caller.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.view.View;

class OnAlipayBackClickListener implements View.OnClickListener {
    final AlipayWebActivity activity;
    OnAlipayBackClickListener(AlipayWebActivity web) {
        activity = web;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
