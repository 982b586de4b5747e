/*
 * Flips the fragment between mode 1 (hotel list) and mode 0 (map), then swaps in the matching
 * child fragment.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class ModeToggleClickListener implements View.OnClickListener{
	final PanicBuyFragment fragment;

	ModeToggleClickListener(PanicBuyFragment frag){
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View v) {
		fragment.mode = (fragment.mode == 0 ? 1 : 0);
		fragment.updateHotelsFragment();
	}      
}
