/*
 * On each tap, builds a fresh PopupWindow around InnerWebActivity's call dialog view and stores it
 * in the activity's callPopup field. It then sets the popup up through PopupHelper and shows it
 * below the navbar.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class InnerWebPopupClickListener implements View.OnClickListener {
    final InnerWebActivity activity;

    InnerWebPopupClickListener(InnerWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.callPopup = new PopupWindow(activity.callDialogView);
        PopupHelper.setupCallPopup(activity.callPopup, activity.callDialogView);
        PopupHelper.showPopupBelowNavbar(activity, activity.callDialogView, activity.callPopup);
    }
}
