/*
 * Creates the room-count popup from the prepared room dialog view and shows it under the condition
 * bar. PickRoomClickListener posts it after a delay, so the list scroll has had time to run first.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.PopupHelper;

/**
 * Room dialog filling the window below the condition bar. It is kept in fragment.popupWindow so other
 * handlers can close it.
 */
class RoomPopupRunnable implements Runnable {
    final PickRoomClickListener clickListener;

    RoomPopupRunnable(PickRoomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        clickListener.fragment.popupWindow = new PopupWindow(clickListener.fragment.roomDialogView);
        clickListener.fragment.popupWindow.setAnimationStyle(0);
        clickListener.fragment.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from PopupHelper.heightBelow applied to the condition bar, and the
        // width spans the window.
        clickListener.fragment.popupWindow.setHeight(PopupHelper.heightBelow(clickListener.fragment.conditionBar));
        // Outside touches, focus and a background drawable are set together. With these, a tap
        // outside the popup or the back key can close it on older platform versions.
        clickListener.fragment.popupWindow.setOutsideTouchable(true);

        Drawable bgDarkTransparent = clickListener.fragment.roomDialogView.getContext().getResources().
                getDrawable(R.drawable.transparent_dark_bg_drawable);

        clickListener.fragment.popupWindow.setBackgroundDrawable(bgDarkTransparent);
        clickListener.fragment.popupWindow.setFocusable(true);
        // The shared dismiss listener removes the scroll footer when this dialog closes.
        clickListener.fragment.popupWindow.setOnDismissListener(clickListener.fragment.dismissListener);
        // Zero offsets put the popup's top edge directly at the bottom of the condition bar.
        clickListener.fragment.popupWindow.showAsDropDown(clickListener.fragment.conditionBar, 0, 0);
    }
}
