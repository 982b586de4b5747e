/*
 * Starts payment for the loaded order. It packs the order id, code, hotel, first room title,
 * amount, cancel text, room count and stay dates into PayActivity extras, then closes the detail
 * screen.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

import com.torleno.zshotel.model.BookingModel.OrderRoomInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class OrderDetailPayClickListener implements android.view.View.OnClickListener{
	final OrderDetailActivity activity;

	OrderDetailPayClickListener(OrderDetailActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v){
		// This needs a loaded orderInfo with at least one room; the first room supplies the title
		// and the check-in date.
		OrderRoomInfo room = activity.orderInfo.Rooms.get(0);
		Intent i = new Intent(activity.getApplicationContext(), PayActivity.class);
        i.putExtra("0", activity.orderId);
        i.putExtra("1", activity.orderInfo.OrderCode);
        i.putExtra("2", activity.orderInfo.Hotel.HotelName);
        i.putExtra("3", room.RoomTitle);
        i.putExtra("4", activity.orderInfo.Amount);
        i.putExtra("8", activity.orderInfo.CancelText);
        
        
        int count = activity.orderInfo.Rooms.size();
        i.putExtra("7", count);		                
        
        SimpleDateFormat isoFormat = new SimpleDateFormat ("yyyy-MM-dd",  Locale.CHINA);
        // Dates in yyyy-MM-dd form become month-day text with a fixed 9:00 time note; a parse
        // failure leaves extra 5 unset.
        SimpleDateFormat displayFormat = new SimpleDateFormat ("MM月dd日 9:00以后",  Locale.CHINA);
        
        try{
        	Date checkIn = isoFormat.parse(room.CheckIn);
        	i.putExtra("5", displayFormat.format(checkIn));
        }catch(ParseException e){        	
        	e.printStackTrace();
        }
        
        displayFormat = new SimpleDateFormat ("MM月dd日 12:00以前",  Locale.CHINA);
        try{
        	// Check-out comes from the last room, so with 3 rooms Rooms.get(2) is used; a parse
        	// failure leaves extra 6 unset.
        	room = activity.orderInfo.Rooms.get(count - 1);
        	Date checkOut = isoFormat.parse(room.CheckOut);
        	i.putExtra("6", displayFormat.format(checkOut));
        }catch(ParseException e){        	
        	e.printStackTrace();
        }
        
        activity.finish();
        activity.startActivity(i);
	}
};
