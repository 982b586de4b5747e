/*
 * On a selected keyword and id, closes the popup first, which fires the dismiss listener, then
 * applies the value to the fragment.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.widget.ValueSelectedListener;

class KeywordOkListener implements ValueSelectedListener
{
	final SearchFragment fragment;
	
	KeywordOkListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onValueSelected(String k, int id)
	{
		if (fragment.popupWindow != null) fragment.popupWindow.dismiss();
		fragment.applyKeyword(k, id);
	}
}
