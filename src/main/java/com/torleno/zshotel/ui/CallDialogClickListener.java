/*
 * Shows the fragment's call dialog view in a new popup placed below the navigation bar. The window
 * is stored in the fragment's shared popupWindow field, so the dismiss listeners and onPause can
 * close it.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class CallDialogClickListener implements View.OnClickListener{
	final PanicBuyFragment fragment;
	
	CallDialogClickListener(PanicBuyFragment frag){
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		fragment.popupWindow = new PopupWindow(fragment.callDialogView);
		PopupHelper.setupCallPopup(fragment.popupWindow, fragment.callDialogView);
		PopupHelper.showPopupBelowNavbar(fragment.getActivity(), fragment.callDialogView, fragment.popupWindow);
	}      
}
