/*
 * Opens the shared call dialog as a popup when the call button is pressed. The popup is set up and
 * shown through PopupHelper, with the fragment's activity as the anchor context.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class CallButtonListener implements View.OnClickListener {

	final RecommendFragment fragment;

	CallButtonListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new PopupWindow around the same dialog view. It is stored on the
		// fragment so that RecommendFragment.onPause can dismiss whichever popup is currently
		// open.
		fragment.popup = new PopupWindow(fragment.callDialogView);

		PopupHelper.setupCallPopup(fragment.popup, fragment.callDialogView);
		PopupHelper.showPopupBelowNavbar(fragment.getActivity(), fragment.callDialogView, fragment.popup);
	}
}
