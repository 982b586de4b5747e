/*
 * Restarts the loading animation that onMarkerTapped shows while the hotel detail screen opens.
 */
package com.torleno.zshotel.ui;

class MarkerAnimationRunnable implements Runnable {
	private final HotelMapFragment fragment;
	
	MarkerAnimationRunnable(HotelMapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.loadingAnimation.start();
	}
}
