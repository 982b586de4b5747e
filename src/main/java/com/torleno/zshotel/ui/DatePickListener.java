/*
 * Forwards a chosen check-in/check-out range to HotelDetailFragment. It stores the dates and night
 * count, closes any open popup, then reloads the room list for the new stay.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.widget.OnDateRangeSelectedListener;

import java.util.Date;

class DatePickListener implements OnDateRangeSelectedListener {
    final HotelDetailFragment fragment;

    DatePickListener(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onDateRangeSelected(Date checkInDate, Date checkOutDate, int days) {
        fragment.updateStayDates (checkInDate, checkOutDate, days);
        if (fragment.popupWindow != null) fragment.popupWindow.dismiss();
        fragment.loadRooms();
    }
}
