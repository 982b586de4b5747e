/*
 * Flips the fragment between list mode (1) and map mode (0), then calls switchMode to swap in the
 * matching child fragment and update the address bar.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ViewModeToggleListener implements OnClickListener {
	final SearchResultFragment fragment;

	ViewModeToggleListener(SearchResultFragment fragment) {  
        this.fragment = fragment;
    }
	
	@Override
	public void onClick(View v) {
		fragment.viewMode = 0 == fragment.viewMode ? 1 : 0;
		
		fragment.switchMode();
	}

}
