package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.AccountController;
import com.torleno.zshotel.model.ChangeAccountInfoResult;

class EditSelfInfoLoadRunnable implements Runnable {
    final EditSelfInfoActivity activity;

    EditSelfInfoLoadRunnable(EditSelfInfoActivity editSelfInfoActivity) {
        super();
        activity = editSelfInfoActivity;
    }

    @Override
    public void run() {
        try {
            ChangeAccountInfoResult result = AccountController.getAccountInfo();
            // The account info goes to the handler as what 0; if the call throws, the trace is
            // printed and what 0 is sent with no result, which the handler toasts as an error.
            Message message = activity.handler.obtainMessage(0);
            message.obj = result;
            message.sendToTarget();
        } catch(Exception e) {
            e.printStackTrace();
            activity.handler.obtainMessage(0).sendToTarget();
        }
    }
}
