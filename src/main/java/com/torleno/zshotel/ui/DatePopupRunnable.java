/*
 * Builds the date-picker popup from the prepared date dialog view and shows it anchored under the
 * condition bar. PickDateClickListener posts this runnable after a delay, so the list scroll has
 * had time to run first.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.PopupHelper;

/**
 * Date dialog filling the window below the condition bar. It is stored in fragment.popupWindow
 * so the background, pause and quantity handlers can close it.
 */
class DatePopupRunnable implements Runnable {
    final PickDateClickListener clickListener;

    DatePopupRunnable(PickDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        clickListener.fragment.popupWindow = new PopupWindow(clickListener.fragment.dateDialogView);
        clickListener.fragment.popupWindow.setAnimationStyle(0);
        clickListener.fragment.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from PopupHelper.heightBelow applied to the condition bar, and the
        // width spans the window.
        clickListener.fragment.popupWindow.setHeight(PopupHelper.heightBelow(clickListener.fragment.conditionBar));
        // Outside touches, focus and a background drawable are set together. With these, a tap
        // outside the popup or the back key can close it on older platform versions.
        clickListener.fragment.popupWindow.setOutsideTouchable(true);

        Drawable bgDarkTransparent = clickListener.fragment.dateDialogView.getContext().getResources().
                getDrawable(R.drawable.transparent_dark_bg_drawable);

        clickListener.fragment.popupWindow.setBackgroundDrawable(bgDarkTransparent);
        clickListener.fragment.popupWindow.setFocusable(true);
        // The fragment's shared dismiss listener removes the footer that the picker added for
        // scrolling, so closing the dialog restores the list.
        clickListener.fragment.popupWindow.setOnDismissListener(clickListener.fragment.dismissListener);
        // Zero offsets put the popup's top edge directly at the bottom of the condition bar.
        clickListener.fragment.popupWindow.showAsDropDown(clickListener.fragment.conditionBar, 0, 0);

    }
}
