/*
 * Relays each date range the spinner reports to the fragment, which shows it inside the picker
 * before the user confirms.
 */
package com.torleno.zshotel.ui;

import java.util.Date;

import com.torleno.zshotel.widget.OnDateRangePickedListener;

class DateChangeListener implements OnDateRangePickedListener
{
	final SearchFragment fragment;
	
	DateChangeListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onDateRangePicked(Date checkInDate, Date checkOutDate, int stayNights)
	{
		fragment.showDateRange(checkInDate, checkOutDate, stayNights);
	}
}
