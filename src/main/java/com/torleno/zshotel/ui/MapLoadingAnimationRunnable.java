/*
 * Starts the map fragment's loading animation, which loadHotels stops before posting this to the
 * loading image.
 */
package com.torleno.zshotel.ui;

class MapLoadingAnimationRunnable implements Runnable {
	final HotelMapFragment fragment;
	
	MapLoadingAnimationRunnable(HotelMapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.loadingAnimation.start();
	}
}
