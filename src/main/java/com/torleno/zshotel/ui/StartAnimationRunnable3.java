package com.torleno.zshotel.ui;

class StartAnimationRunnable3 implements Runnable {
    final HotelDetailFragment fragment;

    StartAnimationRunnable3(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs from a post, after the loading image is attached.
     */
    public void run() {
        fragment.loadingAnimation.start();
    }
}
