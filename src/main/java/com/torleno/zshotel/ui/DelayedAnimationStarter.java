package com.torleno.zshotel.ui;

//////////////////////////////////////////////////////////////////////////////////////////////////

class DelayedAnimationStarter implements Runnable {

  final HotelMapFragment2 fragment;

  DelayedAnimationStarter(HotelMapFragment2 mapFragment) {
    fragment = mapFragment;
  }

  @Override
  public void run() {
    // Posted after the loading view is made visible, so the animation starts only then.
    fragment.loadingAnimation.start();
  }
}

//////////////////////////////////////////////////////////////////////////////////////////////////
