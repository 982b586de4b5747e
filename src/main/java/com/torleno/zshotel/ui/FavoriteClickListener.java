/*
 * Handles taps on the favorite button. A logged-out user is sent to LoginActivity for a result
 * with request code 0; otherwise the tap toggles the favorite through the fragment's addFavorite
 * or removeFavorite.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

import com.torleno.zshotel.api.UserSession;

class FavoriteClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    FavoriteClickListener(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (! UserSession.getInstance(fragment.getActivity()).isLogon()) {
            Intent intent = new Intent (fragment.getActivity().getApplicationContext(), LoginActivity.class);
            fragment.startActivityForResult(intent, 0);
            return;
        }
        // isFavorite mirrors the favorite flag set by DetailHandler; true selects removeFavorite.
        if (! fragment.isFavorite)
            fragment.addFavorite();
        else fragment.removeFavorite();
    }
}
