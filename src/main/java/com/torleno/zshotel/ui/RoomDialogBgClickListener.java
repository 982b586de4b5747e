/*
 * Closes the room dialog when its dark background is tapped, by dismissing the fragment's current
 * popup if one exists.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class RoomDialogBgClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    RoomDialogBgClickListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
    }
}
