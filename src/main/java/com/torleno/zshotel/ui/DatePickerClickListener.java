/*
 * Opens the date picker in a fresh popup below the navigation bar; the fragment attaches this
 * listener to both the date and the day-count buttons.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class DatePickerClickListener implements OnClickListener
{
	final SearchFragment fragment;
	
	DatePickerClickListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0)
	{
		fragment.popupWindow = new PopupWindow(fragment.datePickerView);
		PopupHelper.showPopupBelowNavbar(fragment.getActivity(), fragment.datePickerView, fragment.popupWindow);
	}
}
