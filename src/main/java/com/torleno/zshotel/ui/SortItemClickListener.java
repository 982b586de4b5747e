/*
 * Applies a sort choice: the clicked grid position, in buildSortOptions order, becomes
 * listRequest.Sort. The popup then closes and the current mode searches again. The map request's
 * sort is never changed.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SortItemClickListener implements OnItemClickListener {
	final SearchResultFragment fragment;

	SortItemClickListener(SearchResultFragment fragment) {  
        this.fragment = fragment;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int sort, long id) {   
		fragment.listRequest.Sort = sort;
		
		if(null != fragment.popupWindow)
			fragment.popupWindow.dismiss(); 
		
		fragment.refreshMode();
	} 	
}
