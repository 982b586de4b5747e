/*
 * Shows a popup below the fragment's navbar on each tap, choosing between two prepared views. For
 * a contract hotel it uses the contracts dialog, whose hotel-call button shows the phone number or
 * is hidden when there is none; otherwise it uses the generic call dialog. Each tap builds a new
 * PopupWindow and stores it in fragment.popupWindow, the field that DatePickListener dismisses.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.PopupHelper;

class HotelPopupClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    HotelPopupClickListener(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hotelDetail != null && fragment.hotelDetail.IsContractHotel) {
            fragment.popupWindow = new PopupWindow(fragment.contractsDialogView);
            PopupHelper.setupHotelCallPopup(fragment.popupWindow, fragment.contractsDialogView, fragment.hotelDetail.Phone);
            // A null or empty phone hides both the call button and its gap view, so no blank call
            // row is left.
            if (fragment.hotelDetail.Phone != null && ! fragment.hotelDetail.Phone.isEmpty()) {
                Button btn = (Button) fragment.contractsDialogView.findViewById(R.id.call_hotel);
                btn.setText(fragment.getString(R.string.call_contracts_hotel) + fragment.hotelDetail.Phone);
            } else { // 酒店电话为空，隐藏
                fragment.contractsDialogView.findViewById(R.id.call_hotel).setVisibility(View.GONE);
                fragment.contractsDialogView.findViewById(R.id.call_hotel_gap).setVisibility(View.GONE);
            }
            PopupHelper.showPopupBelowView(fragment.navbar, fragment.contractsDialogView, fragment.popupWindow);
        } else {
            fragment.popupWindow = new PopupWindow(fragment.callDialogView);
            PopupHelper.setupCallPopup(fragment.popupWindow, fragment.callDialogView);
            PopupHelper.showPopupBelowView(fragment.navbar, fragment.callDialogView, fragment.popupWindow);
        }
    }
}
