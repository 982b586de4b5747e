/*
 * Click handler that closes its popup and opens the phone dialer prefilled with the stored number,
 * using an ACTION_DIAL tel: intent started from the clicked view's context.
 */
package com.torleno.zshotel.net;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

class DialClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	private final String phoneNumber;
	
	DialClickListener(PopupWindow popupWindow, String phoneNumber) {
		this.popupWindow = popupWindow;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phoneNumber));
		v.getContext().startActivity(intent);
	}

}
