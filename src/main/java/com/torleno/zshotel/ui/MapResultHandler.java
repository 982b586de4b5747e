/*
 * Receives search results on the handler's looper and merges them into the map fragment's hotel
 * collections. Message 0, sent by MapSearchLoader, replaces hotelList and hotelsById. Message 1,
 * sent by MapSearchMoreLoader, adds only hotels whose ids are new. Both cases end with
 * refreshVisibleMarkers, which draws the hotels lying in the visible region and removes them from
 * hotelList, so hotelList only ever holds hotels not yet drawn.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.model.SearchModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//////////////////////////////////////////////////////////////////////////////////////////////////

class MapResultHandler extends Handler {

  /**
   * Held weakly so a pending message does not keep the fragment alive; once the fragment has been
   * collected, handleMessage drops the message.
   */
  WeakReference<SearchResultMapFragment> fragmentRef;

  MapResultHandler(SearchResultMapFragment fragment) {
    fragmentRef = new WeakReference<SearchResultMapFragment>(fragment);
  }

  @Override
  public void handleMessage(final Message msg) {
    final SearchResultMapFragment fragment = fragmentRef.get();
    if(fragment == null) { return; }

    // Any other what value is ignored, and so is a null or unsuccessful result.
    switch(msg.what) {
      case 0: {  // search results
        if(msg.obj != null) {
          final SearchModel.SearchMapResult searchResult = (SearchModel.SearchMapResult)msg.obj;

          if(searchResult != null && searchResult.Successed) {
            List<SearchModel.MapHotelInfo> hotelList = searchResult.Hotels;
            // A null list in a successful result counts as no hotels, so message 0 then empties
            // the map.
            hotelList = (hotelList == null ? new ArrayList<SearchModel.MapHotelInfo>() : hotelList);

            // Message 0 replaces both collections and, as HotelMapFragment does, the markers
            // already on the map.
            fragment.clearMarkers();
            fragment.hotelList.clear();
            fragment.hotelList.addAll(hotelList);

            fragment.hotelsById.clear();
            for(SearchModel.MapHotelInfo info : hotelList) {
              fragment.hotelsById.put(info.id, info);
            }

            fragment.refreshVisibleMarkers();
          }
        }
        break;
      }
      case 1: {  // map search
        if(msg.obj != null) {
          final SearchModel.SearchMapResult result = (SearchModel.SearchMapResult)msg.obj;

          if(result != null && result.Successed) {
            List<SearchModel.MapHotelInfo> hotelList = result.Hotels;
            hotelList = (hotelList == null ? new ArrayList<SearchModel.MapHotelInfo>() : hotelList);

            for(SearchModel.MapHotelInfo info : hotelList) {
              // Known ids are skipped so no hotel gets two markers. New ones in view are drawn
              // below; the rest wait in hotelList until the camera moves.
              if(fragment.hotelsById.indexOfKey(info.id) < 0) {
                fragment.hotelsById.put(info.id, info);
                fragment.hotelList.add(info);
              }
            }
            fragment.refreshVisibleMarkers();
          }
        }
        break;
      }
    }
  }
}

//////////////////////////////////////////////////////////////////////////////////////////////////
