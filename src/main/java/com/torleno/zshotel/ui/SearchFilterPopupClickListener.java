/*
 * Shows the filter panel as a full-width drop-down anchored under the fragment's navbar. The new
 * PopupWindow is stored in the fragment's shared popupWindow field, so the filter change and
 * dismiss listeners and onPause can close it. Each click replaces the previous popup object.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.PopupHelper;

class SearchFilterPopupClickListener implements OnClickListener {
	final SearchResultFragment fragment;

	SearchFilterPopupClickListener(SearchResultFragment fragment) {  
        this.fragment = fragment;
    }
	
    @Override
    public void onClick(View v) {
    	fragment.popupWindow = new PopupWindow(fragment.filterView);
    	
    	// Animation style 0 turns off the popup's enter and exit animation.
    	fragment.popupWindow.setAnimationStyle(0);
		fragment.popupWindow.setWidth(LayoutParams.FILL_PARENT);
		fragment.popupWindow.setHeight(PopupHelper.heightBelow(fragment.navbar));  
    	fragment.popupWindow.setOutsideTouchable(true);
    	// 设置允许在外点击消失
		Drawable dw = fragment.filterView.getContext().getResources().getDrawable(R.drawable.transparent_dark_bg_drawable);

		fragment.popupWindow.setBackgroundDrawable(dw);
    	// Focusable lets the popup receive key events, so the back key closes it as well as an
    	// outside touch.
    	fragment.popupWindow.setFocusable(true);

    	// Offsets of 0, 0 place the panel's top edge directly at the bottom of the navbar.
    	fragment.popupWindow.showAsDropDown(fragment.navbar, 0, 0);
    }
}
