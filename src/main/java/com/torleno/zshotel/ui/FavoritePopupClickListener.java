/*
 * On a click, builds a new PopupWindow around the activity's call dialog view and stores it in
 * callPopup. It then sets the window up with PopupHelper and shows it below the navigation bar.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

class FavoritePopupClickListener implements View.OnClickListener {
    final FavoriteActivity favoriteActivity;

    FavoritePopupClickListener(FavoriteActivity favoriteActivity) {
        super();
        this.favoriteActivity = favoriteActivity;
    }

    @Override
    public void onClick(View v) {
        // A fresh window is created on every click and replaces the previous callPopup reference.
        favoriteActivity.callPopup = new PopupWindow(favoriteActivity.callDialogView);
        PopupHelper.setupCallPopup(favoriteActivity.callPopup, favoriteActivity.callDialogView);
        PopupHelper.showPopupBelowNavbar(favoriteActivity, favoriteActivity.callDialogView, favoriteActivity.callPopup);
    }
}
