/*
 * Opens the city picker in a new popup below the navigation bar, storing it in the fragment's
 * single popupWindow field so OK, cancel and onPause can dismiss it.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class CityPickerClickListener implements OnClickListener
{
	final SearchFragment fragment;
	
	CityPickerClickListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0)
	{
		fragment.popupWindow = new PopupWindow(fragment.cityPickerView);
		PopupHelper.showPopupBelowNavbar(fragment.getActivity(), fragment.cityPickerView, fragment.popupWindow);
	}
}
