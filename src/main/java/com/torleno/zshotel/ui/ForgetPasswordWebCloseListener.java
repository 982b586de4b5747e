/*
 * Click listener that closes the web page form of the forgotten password screen by calling finish
 * on it, whichever view was clicked.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class ForgetPasswordWebCloseListener implements View.OnClickListener {
    final ForgetPasswordWebActivity forgetPasswordWebActivity;

    ForgetPasswordWebCloseListener(ForgetPasswordWebActivity forgetPasswordWebActivity) {
        super();
        this.forgetPasswordWebActivity = forgetPasswordWebActivity;
    }

    @Override
    public void onClick(View view) {
        forgetPasswordWebActivity.finish();
    }
}
