/*
 * Runnable that startLoading runs on a new thread. It calls SearchService.searchMap with the
 * fragment's current request and context, then posts the result to resultHandler as message 0,
 * which replaces the hotels on the map.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.SearchService;
import com.torleno.zshotel.model.SearchModel;

//////////////////////////////////////////////////////////////////////////////////////////////////

class MapSearchLoader implements Runnable {

  final SearchResultMapFragment fragment;

  MapSearchLoader(SearchResultMapFragment mapFragment) {
    fragment = mapFragment;
  }

  @Override
  public void run() {
    final SearchModel.SearchMapResult result = SearchService.searchMap(fragment.searchRequest,
                                                                       fragment.context);
    final Message msg = fragment.resultHandler.obtainMessage(0);
    msg.obj = result;
    msg.sendToTarget();
  }
}

//////////////////////////////////////////////////////////////////////////////////////////////////
