/*
 * Applies fetched sales-index results to a HotelListFragment on the handler's thread. It holds the
 * fragment weakly, so a pending message neither keeps a discarded fragment alive nor touches it
 * once it has been collected.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.SalesModel.SalesIndexResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class HotelListHandler extends Handler {
	WeakReference<HotelListFragment> fragmentRef;

	HotelListHandler(HotelListFragment fragment) {
		fragmentRef = new WeakReference<HotelListFragment>(fragment);
	}
	
	public void handleMessage(Message msg) {
		final HotelListFragment fragment = fragmentRef.get();
		if(fragment == null)
			return;
		
		switch (msg.what) {
		case 0:
			if(msg.obj != null) {
				final SalesIndexResult result = (SalesIndexResult)msg.obj;
				
				// Only a successful result replaces the rows, and a null Hotels list clears them.
				if(result != null && result.Successed) {
					List<RoomInfoListStyle> newHotels = result.Hotels;

					if(newHotels == null)
						newHotels = new ArrayList<RoomInfoListStyle>();

					fragment.hotels.clear();
					fragment.hotels.addAll(newHotels);
					
					fragment.adapter.notifyDataSetChanged();
					fragment.showContent();
				}
			}
			
			// Runs for every message 0, successful or not, so a pull-to-refresh spinner always
			// stops.
			if(fragment.listView != null) {
				fragment.listView.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}
}
