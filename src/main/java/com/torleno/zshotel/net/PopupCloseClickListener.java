/*
 * Click handler that only dismisses its popup window, whichever view was clicked.
 */
package com.torleno.zshotel.net;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseClickListener implements View.OnClickListener {

	private final PopupWindow popupWindow;

	PopupCloseClickListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
	}

}
