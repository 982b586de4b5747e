/*
 * Opens the call popup on click. Each click wraps the fragment's callDialogView in a new
 * PopupWindow and stores it in sharePopup, replacing the earlier one, before PopupHelper sets it
 * up and shows it.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class PopupShowListener implements View.OnClickListener {
	
	final AccountFragment fragment;
	
	PopupShowListener(AccountFragment fragment) {
		this.fragment = fragment;
	}	

	@Override
	public void onClick(View v) {								
		this.fragment.sharePopup = new PopupWindow(this.fragment.callDialogView);
		PopupHelper.setupCallPopup(this.fragment.sharePopup, this.fragment.callDialogView);
		PopupHelper.showPopupBelowNavbar(this.fragment.getActivity(), this.fragment.callDialogView, this.fragment.sharePopup);								
	}
}
