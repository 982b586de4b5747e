/*
 * Starts a booking when a room's book button is tapped; a logged-out user is sent to LoginActivity
 * instead. Otherwise it reads the room at the button's tag index from the fragment and orders its
 * nightly stays by date. The stays become parallel arrays of date labels, prices and breakfast
 * values, which go to BookActivity along with the hotel, room and stay-range extras.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.SalesModel.RoomStayItem;
import com.torleno.zshotel.model.SalesModel.SalesRoomItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RoomBookClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    RoomBookClickListener(HotelDetailFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        UserSession session = UserSession.getInstance(fragment.getActivity().getApplicationContext());
        if (! session.isLogon()) {
            Intent intent = new Intent (fragment.getActivity().getApplicationContext(), LoginActivity.class);
            fragment.startActivityForResult(intent, 0);
            return;
        }

        int n = 0;
        // The tag is the list position set in RoomListAdapter.getView, so it indexes
        // fragment.rooms.
        Integer index = (Integer) v.getTag();
        SalesRoomItem r = fragment.rooms.get(index);
        // Keyed by epoch millis, so the sparse array holds the stays in date order whatever order
        // they arrive in. A repeated date replaces the earlier stay.
        LongSparseArray<RoomStayItem> stayMap = new LongSparseArray<>();
        for (RoomStayItem item : r.Stays) {
            try {
                Date date = fragment.dateFormat.parse(item.StayDate);
                stayMap.append(date.getTime(), item);
            } catch (ParseException e) {
                // A stay whose date cannot be parsed is logged and left out of all three arrays.
                e.printStackTrace();
            }
        }
        // Produces month-and-day labels such as 03月15日, with no year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        int count = stayMap.size();
        String[] stayDates = new String[count];
        float[] stayPrices = new float[count];
        int[] breakfasts = new int[count];
        for (; n < count; n++) {
            long key = stayMap.keyAt(n);
            RoomStayItem stayItem = stayMap.get(key);
            stayDates[n] = dateFormat.format(new Date(key));
            stayPrices[n] = stayItem.Price;
            breakfasts[n] = stayItem.BF;
        }

        // Without loaded hotel details, no booking screen opens, even for a logged-in user.
        if (fragment.hotelDetail != null) {
            Intent intent = new Intent (fragment.getActivity().getApplicationContext(), BookActivity.class);
            intent.putExtra("0", fragment.hotelDetail.HotelName);
            intent.putExtra("12", fragment.hotelDetail.City);
            intent.putExtra("2", r.RoomId);
            intent.putExtra("1", r.Title);
            intent.putExtra("5", r.CancelText);
            intent.putExtra("4", stayPrices);
            intent.putExtra("3", fragment.roomCount);
            intent.putExtra("6", fragment.checkInMillis);
            intent.putExtra("7", fragment.checkOutMillis);
            intent.putExtra("8", fragment.stayNights);
            intent.putExtra("9", stayDates);
            intent.putExtra("10", breakfasts);
            intent.putExtra("11", r.StateId);
            // Extra "13" is set to 1 only for contract hotels; for other hotels it is absent.
            if (fragment.hotelDetail.IsContractHotel) {// 间联预订标志
                intent.putExtra("13", 1);
            }
            fragment.startActivity(intent);
        }
    }
}
