/*
 * Implements DetailListener with no members of its own and holds the hotel detail activity.
 */
package com.torleno.zshotel.ui;

class HotelDetailViewListener implements DetailListener {
    final HotelDetailActivity hotelDetailActivity;

    HotelDetailViewListener(HotelDetailActivity hotelDetailActivity) {
        super();
        this.hotelDetailActivity = hotelDetailActivity;
    }
}
