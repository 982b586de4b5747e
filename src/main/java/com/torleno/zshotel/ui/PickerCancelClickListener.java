/*
 * Shared by the city and date pickers' cancel buttons: closes whichever popup is open without
 * changing any search condition.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PickerCancelClickListener implements OnClickListener
{
	final SearchFragment fragment;
	
	PickerCancelClickListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0)
	{
		if (fragment.popupWindow != null) fragment.popupWindow.dismiss();
	}
}
