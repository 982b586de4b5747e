/*
 * Runs as a background job that fetches rooms for fragment.roomsRequest and posts the result to
 * the handler as message 1. It uses the contract-rooms call for a contract hotel and the regular
 * rooms call otherwise.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.SalesApi;
import com.torleno.zshotel.model.SalesModel.SalesRoomsOfDetailsResult;

class RoomListLoader implements Runnable {
    final HotelDetailFragment fragment;

    RoomListLoader(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // hotelDetail must already be loaded, since IsContractHotel is read without a null check.
        if (fragment.hotelDetail.IsContractHotel) { // 间联房型
            SalesRoomsOfDetailsResult response = SalesApi.getContractRooms(fragment.roomsRequest, fragment.getActivity().getApplicationContext());
            Message msg = fragment.handler.obtainMessage(1);
            msg.obj = response;
            msg.sendToTarget();
        } else { // 常规酒店
            SalesRoomsOfDetailsResult response = SalesApi.getRoomsOfDetails(fragment.roomsRequest, fragment.getActivity().getApplicationContext());
            Message msg = fragment.handler.obtainMessage(1);
            msg.obj = response;
            msg.sendToTarget();
        }
    }
}
