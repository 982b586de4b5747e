/*
 * Key handler that dismisses its popup as soon as the back key goes down.
 */
package com.torleno.zshotel.net;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupKeyBackListener implements View.OnKeyListener {
	private final PopupWindow popupWindow;
	
	PopupKeyBackListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN )
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				popupWindow.dismiss();
			}
		}
		// Returns false, so the event is not consumed and normal key handling still runs.
		return false;
	}

}
