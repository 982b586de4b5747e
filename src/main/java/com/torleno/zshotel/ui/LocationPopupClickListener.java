/*
 * Builds the location popup holding the city grid, shows it over the fragment just under the
 * navigation bar, and stores it as the fragment's current popup.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;

class LocationPopupClickListener implements View.OnClickListener{
	final PanicBuyFragment fragment;
	
	LocationPopupClickListener(PanicBuyFragment frag){
		this.fragment = frag;
	}
	
	
	@Override
	public void onClick(View v) {
		fragment.popupWindow = new PopupWindow(fragment.locationView);
		fragment.popupWindow.setAnimationStyle(0);
		fragment.popupWindow.setWidth(fragment.getView().getWidth());
		// The height is the fragment's height minus the navbar's, so the popup fills the space
		// below the bar; for example, 1200 - 96 gives 1104 pixels.
		fragment.popupWindow.setHeight(fragment.getView().getHeight() - fragment.navbarView.getHeight());
		fragment.popupWindow.setOutsideTouchable(false);
		Drawable d = fragment.locationView.getContext().getResources().getDrawable(R.drawable.transparent_dark_bg_drawable);
		fragment.popupWindow.setBackgroundDrawable(d);
		// Focusable lets the popup receive touches and the back key; it is set before the window
		// is shown.
		fragment.popupWindow.setFocusable(true);
		fragment.popupWindow.showAsDropDown(fragment.navbarView, 0, 0);
		fragment.popupWindow.update();
	}      
}
