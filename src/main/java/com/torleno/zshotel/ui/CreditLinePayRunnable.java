/*
 * Pays an order from the credit line on a worker thread. It reads the password typed in
 * CreditPayActivity, calls BookingRepository with the activity's orderId and the given order
 * number, and posts the result to the activity's handler as what 1. PayHandler then finishes the
 * activity on success.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.BookingRepository;
import com.torleno.zshotel.model.BookingModel;

class CreditLinePayRunnable implements Runnable {
    CreditLinePayRunnable(CreditPayActivity activity, String orderNo)
    {
        this.activity = activity;
        this.orderNo = orderNo;
    }
    final CreditPayActivity activity;
    private final String orderNo;
    @Override
    public void run() {
        String password = activity.passwordField.getText().toString();
        BookingModel.PayWithCreditLineResult result = BookingRepository.payWithCreditLine(activity.orderId, orderNo, password, activity);

        Message msg = activity.handler.obtainMessage(1);
        msg.obj = result;
        msg.sendToTarget();
}
}
