/*
 * Shows the sort grid as a full-width drop-down under the navbar, configured the same way as the
 * filter popup. The PopupWindow is stored in the fragment's shared popupWindow field so the item
 * and dismiss listeners and onPause can close it. Each click replaces the previous popup object.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.PopupHelper;

class SortPopupClickListener implements OnClickListener{
	final SearchResultFragment fragment;

	SortPopupClickListener(SearchResultFragment fragment) {  
        this.fragment = fragment;
    }
	
    @Override
    public void onClick(View v) {
    	fragment.popupWindow = new PopupWindow(fragment.sortView);
    	// Animation style 0 turns off the popup's enter and exit animation.
    	fragment.popupWindow.setAnimationStyle(0);
		fragment.popupWindow.setWidth(LayoutParams.FILL_PARENT);
		fragment.popupWindow.setHeight(PopupHelper.heightBelow(fragment.navbar));  
    	fragment.popupWindow.setOutsideTouchable(true);
    	// 设置允许在外点击消失
		Drawable dw = fragment.sortView.getContext().getResources().getDrawable(R.drawable.transparent_dark_bg_drawable);

		fragment.popupWindow.setBackgroundDrawable(dw);
    	// Focusable lets the popup receive key events, so the back key closes it.
    	fragment.popupWindow.setFocusable(true);

    	fragment.popupWindow.showAsDropDown(fragment.navbar, 0, 0);
    }
}
