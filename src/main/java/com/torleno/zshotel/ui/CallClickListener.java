/*
 * Opens the call popup from ContractsFragment, built from the fragment's inflated call dialog view
 * and shown below the nav bar.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.PopupHelper;

class CallClickListener implements View.OnClickListener {
    CallClickListener(ContractsFragment fragment) {
        this.fragment = fragment;
    }
    final ContractsFragment fragment;
    @Override
    public void onClick(View v) {
        // Each click builds a new PopupWindow and stores it on the fragment, where onPause
        // dismisses it.
        fragment.callPopup = new PopupWindow(fragment.callDialogView);
        PopupHelper.setupHotelCallPopup(fragment.callPopup, fragment.callDialogView, null);

        // The hotel call row and its gap are hidden, so this popup offers only the other call
        // entries.
        fragment.callDialogView.findViewById(R.id.call_hotel).setVisibility(View.GONE);
        fragment.callDialogView.findViewById(R.id.call_hotel_gap).setVisibility(View.GONE);

        PopupHelper.showPopupBelowNavbar(fragment.getActivity(), fragment.callDialogView, fragment.callPopup);
    }
}
