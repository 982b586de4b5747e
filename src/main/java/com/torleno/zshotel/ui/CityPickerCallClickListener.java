/*
 * Opens the shared call dialog as a popup from the city picker.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class CityPickerCallClickListener implements View.OnClickListener {

	final CityPickerFragment fragment;
	
	CityPickerCallClickListener(CityPickerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// A fresh PopupWindow wraps the picker's call dialog view on every click. It is then
		// stored on the fragment, replacing any earlier one.
		fragment.popupWindow = new PopupWindow(fragment.callDialogView);
		PopupHelper.setupCallPopup(fragment.popupWindow, fragment.callDialogView);
		PopupHelper.showPopupBelowNavbar(fragment.getActivity(), fragment.callDialogView, fragment.popupWindow);
	}
}
