/*
 * Opens the hotel map screen for the loaded order, passing latitude, longitude, name and address
 * under extras keys 0 to 3. Nothing happens until the order and its hotel are loaded.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class OrderDetailMapClickListener implements android.view.View.OnClickListener{
	final OrderDetailActivity activity;
	
	OrderDetailMapClickListener(OrderDetailActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.orderInfo != null && activity.orderInfo.Hotel != null){
			Intent i = new Intent(activity.getApplicationContext(), HotelDetailMapActivity.class);
	        i.putExtra("0", activity.orderInfo.Hotel.Latitude);
	        i.putExtra("1", activity.orderInfo.Hotel.Longitude);
	        i.putExtra("2", activity.orderInfo.Hotel.HotelName);
	        i.putExtra("3", activity.orderInfo.Hotel.Address);		        
	        activity.startActivity(i);
		}	
	}      
}
