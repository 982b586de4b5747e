/*
 * Opens the call dialog on click. Each click builds a fresh PopupWindow around the fragment's call
 * dialog view and stores it in the fragment's shared popupWindow field, where the dismiss
 * listeners and onPause can close it. PopupHelper then configures the popup and shows it.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class CallPopupClickListener  implements OnClickListener{
	final SearchResultFragment fragment;

	CallPopupClickListener(SearchResultFragment fragment) {  
        this.fragment = fragment;
    }
	
    @Override
    public void onClick(View view) {
        fragment.popupWindow = new PopupWindow(fragment.callDialogView);
        PopupHelper.setupCallPopup(fragment.popupWindow, fragment.callDialogView);
        PopupHelper.showPopupBelowNavbar(fragment.getActivity(), fragment.callDialogView, 
                                                        fragment.popupWindow);
    }
    
}
