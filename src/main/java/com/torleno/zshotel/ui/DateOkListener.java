/*
 * Commits the date picker on OK: the check-in date, formatted as yyyy-MM-dd, and the night count
 * are copied into the fragment and shown on the form before the popup closes.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class DateOkListener implements OnClickListener
{
	final SearchFragment fragment;
	
	DateOkListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0)
	{
		fragment.checkInDate = fragment.dateFormat.format(fragment.dateSpinner.getCheckInDate());
		fragment.stayDays = fragment.dateSpinner.getStayNights();
		fragment.refreshDateAndDays();
		if (fragment.popupWindow != null) fragment.popupWindow.dismiss();
	}
}
