/*
 * Fetches the first page of the sales index on a worker thread and hands the result, which may be
 * null, to the fragment's handler as message 0.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.SalesApi;
import com.torleno.zshotel.model.SalesModel.SalesIndexResult;

class HotelListFetchRunnable implements Runnable {
	final HotelListFragment fragment;
	
	HotelListFetchRunnable(HotelListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Every load restarts at page one.
		fragment.request.PageIndex = 1;
		final SalesIndexResult result = SalesApi.getSalesIndex(fragment.request, fragment.context);
		final Message message = fragment.handler.obtainMessage(0);
		message.obj = result;
		message.sendToTarget();
	}
}
