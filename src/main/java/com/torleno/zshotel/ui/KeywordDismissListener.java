/*
 * When the keyword popup closes by any route, calls updateList with an empty string and false on
 * the fragment's selector.
 */
package com.torleno.zshotel.ui;

import android.widget.PopupWindow;

class KeywordDismissListener implements PopupWindow.OnDismissListener
{
	final KeywordClickListener clickListener;
	
	KeywordDismissListener(KeywordClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	@Override
	public void onDismiss()
	{
		clickListener.fragment.keywordSelector.updateList("", false);
	}
}
