/*
 * Opens the date dialog. It scrolls the list so the condition bar sits at the top, then shows the
 * popup half a second later.
 */
package com.torleno.zshotel.ui;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;

class PickDateClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    PickDateClickListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

        final ListView listView = fragment.listView.getRefreshableView();

        // Scroll to put the condition bar on top
        if ( Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.HONEYCOMB) {
            try {
                // The footer gives the list room to scroll the bar to the top even when the room
                // list is short. The popup's dismiss listener removes it again.
                fragment.listView.getRefreshableView().addFooterView(fragment.footerView);
                // The method is looked up by reflection. Any failure is printed, and the popup
                // still opens without the scroll.
                Method method = ListView.class.getMethod("smoothScrollToPositionFromTop",
                        int.class, int.class, int.class);
                method.invoke(listView, 2, fragment.conditionBar.getHeight(), 0 );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Wait a moment to show the popup dialog
        listView.postDelayed(new DatePopupRunnable(this), 500);
    }
}
