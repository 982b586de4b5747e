/*
 * Callback given a check-in date, a check-out date and a night count.
 */
package com.torleno.zshotel.widget;

import java.util.Date;

public interface OnDateRangePickedListener {
	void onDateRangePicked(Date checkIn, Date checkOut, int stayNights);
}
