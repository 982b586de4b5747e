/*
 * Fetches the saved cards on a worker thread, passing 1 to listCreditCards, and posts the result
 * as what 0 to CreditcardActivity's handler.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.CreditCardRepository;
import com.torleno.zshotel.model.CreditCardModel;

class LoadCardListRunnable implements Runnable {
    LoadCardListRunnable(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void run() {
        CreditCardModel.CreditCardItemListResult result = CreditCardRepository.listCreditCards(1, activity.getApplicationContext());
        Message msg = activity.handler.obtainMessage(0);
        msg.obj = result;
        msg.sendToTarget();
}
}
