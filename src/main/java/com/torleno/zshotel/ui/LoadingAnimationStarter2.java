package com.torleno.zshotel.ui;

//////////////////////////////////////////////////////////////////////////////////////////////////

class LoadingAnimationStarter2 implements Runnable {

  final HotelMapFragment2 fragment;

  LoadingAnimationStarter2(HotelMapFragment2 mapFragment) {
    fragment = mapFragment;
  }

  @Override
  public void run() {
    // Posted from startLoading, so it runs after the loading view is made visible.
    fragment.loadingAnimation.start();
  }
}

//////////////////////////////////////////////////////////////////////////////////////////////////
