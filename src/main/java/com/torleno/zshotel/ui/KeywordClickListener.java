/*
 * Opens the keyword selector: it first reloads the selector with the fragment's current city,
 * keyword and landmark id so it reflects the latest committed choice, then shows it in a new popup
 * whose closing is handled by KeywordDismissListener.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class KeywordClickListener implements View.OnClickListener
{
	final SearchFragment fragment;
	
	KeywordClickListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0)
	{
		fragment.keywordSelector.loadCity(fragment.city, fragment.keyword, fragment.landmarkId);
		fragment.popupWindow = new PopupWindow(fragment.keywordSelectorView);
		fragment.popupWindow.setOnDismissListener(new KeywordDismissListener(this));
		PopupHelper.showPopupBelowNavbar(fragment.getActivity(), fragment.keywordSelectorView, fragment.popupWindow);
	}
}
