/*
 * Background job that, when the session is logged on, fetches the account index with the session's
 * client key. It posts the result to the fragment's handler as what 1; when the session is not
 * logged on, it posts nothing.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UserAccountService;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.UserAccountModel;

class UserAccountInfoRunnable implements Runnable {
    final AccountFragment fragment;

    UserAccountInfoRunnable(AccountFragment accountFragment) {
        super();
        fragment = accountFragment;
    }

    @Override
    public void run() {
        // The fragment has to be attached, because getActivity() returns null otherwise.
        UserSession session = UserSession.getInstance(fragment.getActivity().getApplicationContext());
        if(session.isLogon()) {
            UserAccountModel.UserAccountIndexResult result = UserAccountService.getUserAccountIndex(session.getClientKey(), fragment.getActivity().getApplicationContext());
            Message message = fragment.handler.obtainMessage(1);
            message.obj = result;
            message.sendToTarget();
        }
    }
}
