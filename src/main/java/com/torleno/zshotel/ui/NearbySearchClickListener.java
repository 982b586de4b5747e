/*
 * Click handler for the nearby search. It copies the search form's located position, address,
 * current city, dates and landmark into the wrapper fragment, marks the search as nearby with the
 * map selected, and switches to the result list.
 */
package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.R;

//////////////////////////////////////////////////////////////////////////////////////////////////

class NearbySearchClickListener implements View.OnClickListener {

  final SearchWrapperFragment fragment;

  NearbySearchClickListener(SearchWrapperFragment parent) {
    fragment = parent;
  }

  @Override
  public void onClick(View v) {
    final SearchFragment searchFragment = (SearchFragment)fragment.getChildFragmentManager().
      findFragmentById(R.id.search_wrapper_container);

    // Nothing happens until a position and a non-empty address are known; searchLatLng is read
    // below, so this check must stay. The cast expects a SearchFragment in the container.
    if(searchFragment.searchLatLng != null && searchFragment.currentAddress != null &&
      !searchFragment.currentAddress.isEmpty()) {
      fragment.city = searchFragment.currentCity;
      fragment.checkInDate = searchFragment.checkInDate;
      fragment.stayDays = searchFragment.stayDays;
      fragment.landmarkId = searchFragment.landmarkId;
      fragment.landmarkName = searchFragment.keyword;
      fragment.latitude = searchFragment.searchLatLng.latitude;
      fragment.longitude = searchFragment.searchLatLng.longitude;
      fragment.curAddress = searchFragment.currentAddress;

      // searchNearby makes showResultList pass only the position and address, with stay 1 and
      // landmark 0; the copied city and dates are still saved by onPause.
      fragment.mapSelected = true;
      fragment.searchNearby = true;

      fragment.showResultList();
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
