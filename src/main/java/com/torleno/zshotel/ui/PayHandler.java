/*
 * Runs the two steps of the credit-pay flow on the UI thread. A pay-info result with a non-empty
 * signature leads to submitPayment. A successful credit-line payment finishes the activity with
 * RESULT_OK. Any other result shows the result's error message in a short toast.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.BookingModel;

import java.lang.ref.WeakReference;

/**
 * Drops messages once the activity is gone. what 0 carries the pay-info result and what 1
 * carries the credit-line payment result.
 */
class PayHandler extends Handler{
    PayHandler(CreditPayActivity outer) {
        activityRef = new WeakReference<CreditPayActivity>(outer);
    }
    WeakReference<CreditPayActivity> activityRef;
    @Override
    public void handleMessage(Message msg) {
        CreditPayActivity activity = activityRef.get();
        if(activity != null) {
            switch (msg.what) {
    case 0:
        if (msg.obj != null) {
            BookingModel.BookingNewOrderResult result = (BookingModel.BookingNewOrderResult) msg.obj;
            // Pay info counts as usable only when the result succeeded and carries an OrderInfo
            // with a non-empty Sign; that Sign is what submitPayment receives.
            if (result == null || !result.Successed || result.OrderInfo == null || result.OrderInfo.Sign == null || result.OrderInfo.Sign.isEmpty()) {
                Toast toast = Toast.makeText(activity.getApplicationContext(), result.ErrorMessage, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                activity.submitPayment(result.OrderInfo.Sign);
            }
        }
        break;
    case 1:
        if (msg.obj != null) {
            BookingModel.PayWithCreditLineResult result = (BookingModel.PayWithCreditLineResult) msg.obj;
            // Success ends the screen with RESULT_OK; on failure the activity stays open so the
            // user can try again.
            if (result != null && result.Successed) {
                activity.finishWithResult(CreditPayActivity.RESULT_OK);
            } else {
                Toast toast = Toast.makeText(activity.getApplicationContext(), result.ErrorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        break;
            }
        }
    }
}
