/*
 * Runs as a background job that builds a hotel-details request from the fragment's hotel id and
 * the current session. It fetches the details through SalesApi and posts the result to the handler
 * as message 0.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.SalesApi;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.SalesModel.SalesDetailsHotelRequest;
import com.torleno.zshotel.model.SalesModel.SalesDetailsHotelResult;

class HotelDetailLoader implements Runnable {
    final HotelDetailFragment fragment;

    HotelDetailLoader(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        UserSession session = UserSession.getInstance(fragment.getActivity().getApplicationContext());
        // salesModel is a static field of HotelDetailFragment and serves as the outer instance
        // that the inner request class needs.
        SalesDetailsHotelRequest request = HotelDetailFragment.salesModel.new SalesDetailsHotelRequest();
        request.id = fragment.hotelId;
        request.UserId = session.getUserId();
        // 判断当前用户是否商务公司，如果是则标识为请求间联
        request.CheckIsContractHotel = session.getRoleName().equals ("businesscompany");
        SalesDetailsHotelResult response = SalesApi.getHotelDetails(request, fragment.getActivity().getApplicationContext());
        Message msg = fragment.handler.obtainMessage(0);
        msg.obj = response;
        msg.sendToTarget();
    }
}
