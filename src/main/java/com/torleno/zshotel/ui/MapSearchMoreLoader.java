/*
 * Runnable that loadMoreHotels runs on a new thread after the camera has moved more than 50 km. It
 * repeats searchMap with the shifted request and posts the result as message 1, which adds only
 * hotels with unseen ids.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.SearchService;
import com.torleno.zshotel.model.SearchModel;

//////////////////////////////////////////////////////////////////////////////////////////////////

class MapSearchMoreLoader implements Runnable {

  final SearchResultMapFragment fragment;

  MapSearchMoreLoader(SearchResultMapFragment mapFragment) {
    fragment = mapFragment;
  }

  @Override
  public void run() {
    final SearchModel.SearchMapResult result = SearchService.searchMap(fragment.searchRequest,
                                                                       fragment.context);
    final Message msg = fragment.resultHandler.obtainMessage(1);
    msg.obj = result;
    msg.sendToTarget();
  }
}

//////////////////////////////////////////////////////////////////////////////////////////////////
