/*
 * Applies fetched map results to a HotelMapFragment on the handler's thread. It holds the fragment
 * weakly, so a collected fragment is skipped.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.model.SalesModel.MapHotelInfo;
import com.torleno.zshotel.model.SalesModel.SalesMapResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class HotelMapHandler extends Handler {
	WeakReference<HotelMapFragment> fragmentRef;

	HotelMapHandler(HotelMapFragment fragment) {
		fragmentRef = new WeakReference<HotelMapFragment>(fragment);
	}
	
	public void handleMessage(Message msg) {
		final HotelMapFragment fragment = fragmentRef.get();
		if(fragment == null)
			return;
		
		switch (msg.what) {
		case 0:
			if(msg.obj != null) {
				final SalesMapResult result = (SalesMapResult)msg.obj;
				
				if(result != null && result.Successed) {
					// A null Hotels list clears the old hotels instead of keeping them.
					List<MapHotelInfo> newHotels = result.Hotels;

					if(newHotels == null)
						newHotels = new ArrayList<MapHotelInfo>();

					fragment.hotels.clear();
					fragment.hotels.addAll(newHotels);
					
					// Markers need a loaded map; until then onMapLoaded draws them later from the
					// list filled here. After onDestroyView mapLoaded is false, so nothing is
					// drawn on a released map.
					if(fragment.mapLoaded && fragment.aMap != null) {
						fragment.refreshMarkers();
						fragment.fitMarkersToView();
					}

					fragment.showContent();
				}
			}
			break;
		default:
			break;
		}
	}
}
