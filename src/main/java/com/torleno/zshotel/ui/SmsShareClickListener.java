/*
 * Opens the device's SMS composer with the share text filled in, then closes the share popup.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.net.Uri;

class SmsShareClickListener implements android.view.View.OnClickListener {
    final HotelDetailFragment fragment;
    private final String shareText;

    SmsShareClickListener(HotelDetailFragment fragment, String shareText) {
        this.fragment = fragment;
        this.shareText = shareText;
    }

    public void onClick(android.view.View view) {
        // smsto: with no number leaves the recipient for the user to choose, and the sms_body
        // extra carries the text.
        Uri smsUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        intent.putExtra("sms_body", shareText);
        fragment.getActivity().startActivity(intent);
        fragment.popupWindow.dismiss();
    }
}
