/*
 * A tap outside the share buttons closes the share popup held in the fragment's popupWindow.
 */
package com.torleno.zshotel.ui;

class ShareBgClickListener implements android.view.View.OnClickListener {
    final HotelDetailFragment fragment;

    ShareBgClickListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(android.view.View view) {
        fragment.popupWindow.dismiss();
    }
}
