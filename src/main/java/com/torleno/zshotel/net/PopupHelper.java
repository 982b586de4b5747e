package com.torleno.zshotel.net;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;

/**
 * Builds and shows the full-screen popups (call, share, results) that open below the navbar.
 */
public class PopupHelper {

	/**
	 * Wires the call popup's buttons: hotline, cancel, the dark background and the back key.
	 */
	public static void setupCallPopup(PopupWindow popupWindow, View view) {
		view.findViewById(R.id.call_service).setOnClickListener(
				new DialClickListener(popupWindow, view.getContext().getString(R.string.service_phone)));
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new PopupCancelClickListener(popupWindow));
		view.findViewById(R.id.bg_window).setOnClickListener(
				new PopupDismissClickListener(popupWindow));
		view.setOnKeyListener(new PopupKeyBackListener(popupWindow));
	}

	/**
	 * As setupCallPopup, and the hotel button dials the hotel's phone when there is one.
	 */
	public static void setupHotelCallPopup(PopupWindow popupWindow, View view, String phone) {
		setupCallPopup(popupWindow, view);
		if (phone != null && !phone.isEmpty()) {
			view.findViewById(R.id.call_hotel).setOnClickListener(
					new DialClickListener(popupWindow, phone));
		}
	}

	/**
	 * Shows view in the popup, covering the window below the activity's navbar.
	 */
	public static void showPopupBelowNavbar(Activity activity, View view, PopupWindow popupWindow) {
		View navbar = activity.findViewById(R.id.navbar);
		if (navbar != null) {
			showPopupBelowView(navbar, view, popupWindow);
			return;
		}
		prepare(view, popupWindow);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	/**
	 * Shows view in the popup, covering the window below anchor.
	 */
	public static void showPopupBelowView(View anchor, View view, PopupWindow popupWindow) {
		prepare(view, popupWindow);
		popupWindow.setHeight(heightBelow(anchor));
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * The window's height below anchor, so that a popup dropping down from it fits there.
	 */
	public static int heightBelow(View anchor) {
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		return anchor.getRootView().getHeight() - location[1] - anchor.getHeight();
	}

	private static void prepare(View view, PopupWindow popupWindow) {
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}
}
