/*
 * Closes the fragment's tracked popup when the location popup's background is tapped; with no
 * popup open it does nothing.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class LocationDismissClickListener implements View.OnClickListener{
	final PanicBuyFragment fragment;
	
	LocationDismissClickListener(PanicBuyFragment frag){
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View v) {
		if(fragment.popupWindow != null){
			fragment.popupWindow.dismiss();
		}			
	}      
}
