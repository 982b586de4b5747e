/*
 * Runs when a date or room popup closes and removes the scroll footer the pickers added, so the
 * list returns to its normal length.
 */
package com.torleno.zshotel.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final HotelDetailFragment fragment;
    PopupDismissListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }
    public void onDismiss() {

        if (fragment.footerView != null) {
            fragment.listView.getRefreshableView().removeFooterView(fragment.footerView);
        }

    }

}
