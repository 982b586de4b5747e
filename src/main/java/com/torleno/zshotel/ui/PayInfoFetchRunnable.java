package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.BookingRepository;
import com.torleno.zshotel.model.BookingModel;

/**
 * Worker-thread task that fetches the pay info of activity.orderId. It posts the result as what
 * 0, and PayHandler turns that into a payment.
 */
class PayInfoFetchRunnable implements Runnable {
    PayInfoFetchRunnable(CreditPayActivity activity) {
        this.activity = activity;
    }
    final CreditPayActivity activity;
    @Override
    public void run() {
        BookingModel.BookingNewOrderResult result = BookingRepository.fetchPayInfo(activity.orderId, 3, activity);
        Message message = activity.handler.obtainMessage(0);
        message.obj = result;
        message.sendToTarget();
}
}
