/*
 * Click listener that closes the forgotten password activity by calling finish on it, whichever
 * view was clicked.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class ForgetPasswordCloseListener implements View.OnClickListener {
    final ForgetPasswordActivity forgetPasswordActivity;

    ForgetPasswordCloseListener(ForgetPasswordActivity forgetPasswordActivity) {
        super();
        this.forgetPasswordActivity = forgetPasswordActivity;
    }

    @Override
    public void onClick(View view) {
        forgetPasswordActivity.finish();
    }
}
