/*
 * Runnable that startLoading posts to the loading view, so the loading animation's start runs from
 * that view's queue after the view has been made visible.
 */
package com.torleno.zshotel.ui;

//////////////////////////////////////////////////////////////////////////////////////////////////

class SearchMapLoadingAnimationStarter implements Runnable {

  final SearchResultMapFragment fragment;

  SearchMapLoadingAnimationStarter(SearchResultMapFragment mapFragment) {
    fragment = mapFragment;
  }

  @Override
  public void run() {
    fragment.loadingAnimation.start();
  }
}

//////////////////////////////////////////////////////////////////////////////////////////////////
