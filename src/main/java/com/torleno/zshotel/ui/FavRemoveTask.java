/*
 * Runs as a background job that asks UserFavService to remove the fragment's hotel from favorites.
 * It posts the result to the fragment's handler as message 4, where DetailHandler updates the flag
 * and icon.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UserFavService;
import com.torleno.zshotel.model.UserFavModel.UserFavAddResult;

class FavRemoveTask implements Runnable {
    final HotelDetailFragment fragment;

    FavRemoveTask(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        UserFavAddResult response = UserFavService.removeFavorite(fragment.hotelId, 0, fragment.getActivity().getApplicationContext());
        Message msg = fragment.handler.obtainMessage(4);
        msg.obj = response;
        msg.sendToTarget();
    }
}
