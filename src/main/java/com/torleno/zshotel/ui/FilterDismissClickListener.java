/*
 * Closes the fragment's tracked popup when the filter popup's background is tapped; with no popup
 * open it does nothing.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class FilterDismissClickListener implements View.OnClickListener{
	final PanicBuyFragment fragment;
	
	FilterDismissClickListener(PanicBuyFragment frag){
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View v) {
		if(fragment.popupWindow != null){
			fragment.popupWindow.dismiss();
		}			
	}      
}
