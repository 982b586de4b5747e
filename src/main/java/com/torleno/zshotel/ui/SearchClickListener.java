/*
 * Click handler for the normal search. It copies the form's city, dates, landmark, city center and
 * address into the wrapper fragment, clears the map and nearby flags, and shows the result list.
 */
package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.R;

//////////////////////////////////////////////////////////////////////////////////////////////////

class SearchClickListener implements View.OnClickListener {

  final SearchWrapperFragment fragment;

  SearchClickListener(SearchWrapperFragment parent) {
    fragment = parent;
  }

  @Override
  public void onClick(View v) {
    final SearchFragment searchFragment = (SearchFragment)fragment.getChildFragmentManager().
      findFragmentById(R.id.search_wrapper_container);

    fragment.city = searchFragment.city;
    fragment.checkInDate = searchFragment.checkInDate;
    fragment.stayDays = searchFragment.stayDays;
    fragment.landmarkId = searchFragment.landmarkId;
    fragment.landmarkName = searchFragment.keyword;
    // The city center, not the located position, becomes the search point; cityLatLng must be
    // non-null here, because this path does not check it as the nearby path does.
    fragment.latitude = searchFragment.cityLatLng.latitude;
    fragment.longitude = searchFragment.cityLatLng.longitude;
    fragment.curAddress = searchFragment.currentAddress;

    fragment.mapSelected = false;
    fragment.searchNearby = false;

    fragment.showResultList();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
