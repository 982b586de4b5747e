/*
 * Closes the popup the fragment currently holds, if one has been opened. onCreateView attaches it
 * to the filter panel's background view.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class FilterDismissListener implements OnClickListener {
	final SearchResultFragment fragment;

	FilterDismissListener(SearchResultFragment fragment) {  
        this.fragment = fragment;
    }
	
	@Override
	public void onClick(View v) {
		if(null != fragment.popupWindow)
			fragment.popupWindow.dismiss();       
	}
}
