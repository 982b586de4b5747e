/*
 * Closes the date dialog when its dark background is tapped, by dismissing the fragment's current
 * popup.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class DateDialogBgClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    DateDialogBgClickListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

        // popupWindow stays null until a dialog or share popup has been created.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
    }
}
