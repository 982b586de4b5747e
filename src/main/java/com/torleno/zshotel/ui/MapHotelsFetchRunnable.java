/*
 * Calls the sales map API on a worker thread with the fragment's current request. It posts the
 * result, which may be null, to the fragment's handler as message 0.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.SalesApi;
import com.torleno.zshotel.model.SalesModel.SalesMapResult;

class MapHotelsFetchRunnable implements Runnable {
	final HotelMapFragment fragment;
	
	MapHotelsFetchRunnable(HotelMapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		final SalesMapResult result = SalesApi.getSalesMap(fragment.request, fragment.context);
		final Message message = fragment.handler.obtainMessage(0);
		message.obj = result;
		message.sendToTarget();
	}
}
