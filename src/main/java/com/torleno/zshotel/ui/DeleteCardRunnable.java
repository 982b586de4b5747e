/*
 * Deletes the card held in CreditcardActivity.selectedCard on a worker thread and posts the
 * outcome as what 2 to the activity's handler.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.CreditCardRepository;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.CreditCardModel;

class DeleteCardRunnable implements Runnable {
    DeleteCardRunnable(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void run() {
        Message message;
        CreditCardModel.CreditCardItemDeleteResult result = null;
        // The message is taken before the call so it is sent in every case. If the user is not
        // logged on, or the delete throws, obj is null.
        message = activity.handler.obtainMessage(2);
        try {
            UserSession session = UserSession.getInstance(activity.getApplicationContext());
            if (session.isLogon()) {
                result = CreditCardRepository.deleteCreditCard(activity.selectedCard.Id, activity.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        message.obj = result;
        message.sendToTarget();
}
}
