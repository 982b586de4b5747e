/*
 * Opens the room-count dialog in the same way as the date picker. It scrolls the condition bar to
 * the top, then shows the popup after 500 ms.
 */
package com.torleno.zshotel.ui;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;

class PickRoomClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    PickRoomClickListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

        final ListView listView = fragment.listView.getRefreshableView();

        if ( Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.HONEYCOMB) {
            try {
                // With 5 rooms and a last visible position of 6, the values match, so no footer is
                // added and no scroll runs. Any other pair adds the footer and scrolls.
                if( fragment.adapter.getCount() != listView.getLastVisiblePosition() -1) {
                    fragment.listView.getRefreshableView().addFooterView(fragment.footerView);
                    Method method = ListView.class.getMethod("smoothScrollToPositionFromTop",
                            int.class, int.class, int.class);
                    method.invoke(listView, 2, fragment.conditionBar.getHeight(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Posted even when the scroll was skipped or failed, so the dialog always opens.
        listView.postDelayed(new RoomPopupRunnable(this), 500);
    }
}
