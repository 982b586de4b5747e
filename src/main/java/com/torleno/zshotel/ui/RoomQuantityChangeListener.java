/*
 * Applies a chosen room count. It updates the header and the request's StayRooms, closes the open
 * dialog, and then reloads rooms so the list matches the new count.
 */
package com.torleno.zshotel.ui;

class RoomQuantityChangeListener implements com.torleno.zshotel.widget.OnQuantitySelectedListener {
    final HotelDetailFragment fragment;

    RoomQuantityChangeListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQuantitySelected(int quantity) {
        fragment.setRoomCount(quantity);


        if( fragment.popupWindow != null ) {
            fragment.popupWindow.dismiss();
        }

        fragment.loadRooms();
    }
}
