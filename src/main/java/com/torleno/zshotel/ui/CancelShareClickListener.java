/*
 * Cancel button handler for the share dialog: it dismisses the popup that the fragment currently
 * holds in popupWindow.
 */
package com.torleno.zshotel.ui;

class CancelShareClickListener implements android.view.View.OnClickListener {
    final HotelDetailFragment fragment;

    CancelShareClickListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(android.view.View view) {
        fragment.popupWindow.dismiss();
    }
}
