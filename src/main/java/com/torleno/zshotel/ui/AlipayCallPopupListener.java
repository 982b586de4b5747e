/*
 * On click, wraps the activity's callDialog view in a new PopupWindow, stores it in
 * activity.popupWindow, configures it through PopupHelper and shows it below the navigation bar.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class AlipayCallPopupListener implements View.OnClickListener {
    final AlipayWebActivity activity;
    AlipayCallPopupListener(AlipayWebActivity web) {
        activity = web;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow = new PopupWindow(activity.callDialog);
        PopupHelper.setupCallPopup(activity.popupWindow, activity.callDialog);
        PopupHelper.showPopupBelowNavbar(activity, activity.callDialog, activity.popupWindow);
    }
}
