/*
 * Shows PayActivity's dialog view as a popup below the nav bar.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class PayPopupListener implements View.OnClickListener {

	final PayActivity activity;
	
	PayPopupListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// A new PopupWindow replaces any earlier reference, so the dismiss listeners act only on
		// the latest popup.
		activity.resultPopup = new PopupWindow(activity.callDialogView);

		PopupHelper.setupCallPopup(activity.resultPopup, activity.callDialogView);
		PopupHelper.showPopupBelowNavbar(activity, activity.callDialogView, activity.resultPopup);
	}
}
