/*
 * Shows the call dialog as a popup over UmpayPayWebActivity. A click stores a fresh PopupWindow in
 * the activity's popupWindow field, has PopupHelper configure it, then passes it to
 * PopupHelper.showPopupBelowNavbar.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.torleno.zshotel.net.PopupHelper;

//////////////////////////////////////////////////////////////////////////////////////////////////

class UmpayCallPopupListener implements View.OnClickListener {

  final UmpayPayWebActivity activity;

  UmpayCallPopupListener(UmpayPayWebActivity parent) {
    activity = parent;
  }

  @Override
  public void onClick(final View view) {
    // Each click builds a new PopupWindow around the same callDialogView and replaces the stored
    // one.
    activity.popupWindow = new PopupWindow(activity.callDialogView);
    // Configuration comes first so the window is already set up when it is shown.
    PopupHelper.setupCallPopup(
      activity.popupWindow,
      activity.callDialogView);
    PopupHelper.showPopupBelowNavbar(
      activity,
      activity.callDialogView,
      activity.popupWindow);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
