/*
 * Sends activity.editingCard to CreditCardRepository.createCreditCard on a worker thread and posts
 * the result as what 1 to CreditcardActivity's handler.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.CreditCardRepository;
import com.torleno.zshotel.model.CreditCardModel;

class SaveCardRunnable implements Runnable {
    SaveCardRunnable(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void run() {
        CreditCardModel.CreditCardItemCreateResult result = CreditCardRepository.createCreditCard(activity.editingCard, activity.getApplicationContext());
        Message msg = activity.handler.obtainMessage(1);
        msg.obj = result;
        msg.sendToTarget();
}
}
