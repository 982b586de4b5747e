/*
 * Opens the fragment's share dialog with the hotel name, the city joined directly to the address,
 * and the fragment's minPrice. A tap before the details load does nothing.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    ShareClickListener(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hotelDetail != null) {
            String address = fragment.hotelDetail.City + fragment.hotelDetail.Address;
            fragment.showShareDialog(fragment.hotelDetail.HotelName, address, fragment.minPrice);
        }
    }
}
