package com.torleno.zshotel.ui;

import android.graphics.Rect;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SearchModel;

//////////////////////////////////////////////////////////////////////////////////////////////////

class HotelMarkerAdder implements Runnable {

  final SearchResultMapFragment fragment;
  private final Marker marker;

  HotelMarkerAdder(SearchResultMapFragment fragment, final Marker marker) {
    this.fragment = fragment;
    this.marker = marker;
  }

  @Override
  public void run() {
    // The marker's object is the hotel id set in addMarkersInBounds; hotelsById must hold that id.
    final int itemHotelId = (Integer) marker.getObject();

    final SearchModel.MapHotelInfo hotelInfo = fragment.hotelsById.get(itemHotelId);
    final int price = Math.round(hotelInfo.Price);
    final String priceText = (hotelInfo.Price <= 0 ?
      fragment.getString(R.string.panicbuy_price_blank) : "￥" + price);

    final View exView = fragment.createExMarkerView(hotelInfo.Title, hotelInfo.Stars, priceText);
    fragment.selectedMarker = fragment.aMap.addMarker(new MarkerOptions()
      .position(marker.getPosition())
      .perspective(true)
      .icon(BitmapDescriptorFactory.fromBitmap(SearchResultMapFragment.viewToBitmap(exView))));
    fragment.selectedMarker.setObject(itemHotelId);
    // The key is the hidden price marker's hashCode, which clearSelectedMarker uses to show it
    // again.
    fragment.selectedMarkerKey = marker.hashCode();

    final Rect clickRect = new Rect();
    exView.findViewById(R.id.btn_hotel_ex_marker).getHitRect(clickRect);
    // exView has a width because viewToBitmap laid it out. Shifting x left by half that width
    // measures the button from the bitmap's center, e.g. width 200 with button x 150..190 ->
    // 50..90; y goes up by the height, as the marker is drawn above its position.
    clickRect.offset(-1 * exView.getWidth() / 2, -1 * exView.getHeight());

    fragment.mapWrapper.setTapTarget(marker.getPosition(), fragment.selectedMarkerKey, clickRect);
    fragment.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
