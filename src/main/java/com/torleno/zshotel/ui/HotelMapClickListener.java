/*
 * Opens HotelDetailMapActivity for the loaded hotel, passing latitude, longitude, name and address
 * as extras "0" through "3". A tap before the details arrive does nothing.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class HotelMapClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    HotelMapClickListener(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hotelDetail != null) {
            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), HotelDetailMapActivity.class);
            // The keys are positional strings, so the map activity must read them under the same
            // names.
            intent.putExtra("0", fragment.hotelDetail.Latitude);
            intent.putExtra("1", fragment.hotelDetail.Longitude);
            intent.putExtra("2", fragment.hotelDetail.HotelName);
            intent.putExtra("3", fragment.hotelDetail.Address);
            fragment.startActivity(intent);
        }
    }
}
