/*
 * Opens the booking screen's call dialog. Each click wraps activity.callDialog in a new
 * PopupWindow stored as activity.commitPopup, configures it as a call popup and shows it below the
 * navigation bar.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class BookActivityPopupListener implements OnClickListener {
	final BookActivity activity;

	BookActivityPopupListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.commitPopup = new PopupWindow(activity.callDialog);
		PopupHelper.setupCallPopup(activity.commitPopup, activity.callDialog);
		PopupHelper.showPopupBelowNavbar(activity, activity.callDialog, activity.commitPopup);
	}
}
