/*
 * Closes whichever popup the fragment currently tracks in popupWindow; a click before any popup
 * was opened does nothing.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener{
	final PanicBuyFragment fragment;
	
	DismissPopupClickListener(PanicBuyFragment frag){
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View v) {
		if(fragment.popupWindow != null){
			fragment.popupWindow.dismiss();
		}			
	}      
}
