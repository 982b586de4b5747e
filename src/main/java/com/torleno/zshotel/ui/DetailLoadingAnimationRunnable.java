/*
 * Starts the fragment's loading animation. It is posted to the loading image, so it runs after
 * that view is attached.
 */
package com.torleno.zshotel.ui;

class DetailLoadingAnimationRunnable implements Runnable {
    final HotelDetailFragment fragment;

    DetailLoadingAnimationRunnable(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.loadingAnimation.start();
    }
}
