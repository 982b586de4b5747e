/*
 * Runs as a background job that asks UserFavService to add the fragment's hotel as a favorite. It
 * posts the result to the fragment's handler as message 3, where DetailHandler updates the flag
 * and icon.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UserFavService;
import com.torleno.zshotel.model.UserFavModel.UserFavAddResult;

class FavAddTask implements Runnable {
    final HotelDetailFragment fragment;

    FavAddTask(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        UserFavAddResult response = UserFavService.addFavorite(fragment.hotelId, 0, fragment.getActivity().getApplicationContext());
        Message msg = fragment.handler.obtainMessage(3);
        msg.obj = response;
        msg.sendToTarget();
    }
}
