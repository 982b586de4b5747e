/*
 * Click handler that dismisses the popup window passed in at construction; the view argument is
 * unused.
 */
package com.torleno.zshotel.net;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	
	PopupDismissClickListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
	}

}
