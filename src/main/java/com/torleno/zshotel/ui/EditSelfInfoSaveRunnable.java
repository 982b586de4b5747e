package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.AccountController;
import com.torleno.zshotel.model.ChangeAccountInfoRequest;
import com.torleno.zshotel.model.ChangeAccountInfoResult;

class EditSelfInfoSaveRunnable implements Runnable {
    final EditSelfInfoActivity activity;
    private final ChangeAccountInfoRequest request;

    EditSelfInfoSaveRunnable(EditSelfInfoActivity editSelfInfoActivity, ChangeAccountInfoRequest request) {
        super();
        activity = editSelfInfoActivity;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            ChangeAccountInfoResult result = AccountController.changeAccountInfo(request);
            // The save result goes to the handler as what 1; if the call throws, the trace is
            // printed and what 1 is sent with no result, which the handler toasts as an error.
            Message message = activity.handler.obtainMessage(1);
            message.obj = result;
            message.sendToTarget();
        } catch(Exception e) {
            e.printStackTrace();
            activity.handler.obtainMessage(1).sendToTarget();
        }
    }
}
