/*
 * Shows the activity's call dialog view in a new popup below the navigation bar, keeping the
 * window in the activity's callDialogWindow field.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class OrderDetailPopupListener implements android.view.View.OnClickListener{
	final OrderDetailActivity activity;

	OrderDetailPopupListener(OrderDetailActivity act){
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.callDialogWindow = new PopupWindow(activity.callDialogView);
		PopupHelper.setupCallPopup(activity.callDialogWindow, activity.callDialogView);
		PopupHelper.showPopupBelowNavbar(activity, activity.callDialogView, activity.callDialogWindow);
	}      
}
