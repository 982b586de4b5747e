/*
 * Runs as a background job that asks whether the fragment's hotel is among the user's favorites,
 * and posts the answer to the handler as message 2.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UserFavService;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.UserFavModel.UserFavIsMyFavResult;

class FavStatusLoader implements Runnable {
    final HotelDetailFragment fragment;

    FavStatusLoader(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // A logged-out user sends no message at all, so isFavorite and the icon keep their prior
        // state.
        if (! UserSession.getInstance(fragment.getActivity().getApplicationContext()).isLogon()) return;
        UserFavIsMyFavResult response = UserFavService.isFavorite(fragment.hotelId, 0, fragment.getActivity().getApplicationContext());
        Message msg = fragment.handler.obtainMessage(2);
        msg.obj = response;
        msg.sendToTarget();
    }
}
