/*
 * Runnable that starts the map fragment's loading animation; onMarkerTapped posts it to the
 * loading view, so the start runs from that view's queue after the view is shown.
 */
package com.torleno.zshotel.ui;

//////////////////////////////////////////////////////////////////////////////////////////////////

class DelayedAnimationStarter implements Runnable {

  final SearchResultMapFragment fragment;

  DelayedAnimationStarter(SearchResultMapFragment mapFragment) {
    fragment = mapFragment;
  }

  @Override
  public void run() {
    fragment.loadingAnimation.start();
  }
}

//////////////////////////////////////////////////////////////////////////////////////////////////
