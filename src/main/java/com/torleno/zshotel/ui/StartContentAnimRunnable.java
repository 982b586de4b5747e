/*
 * Starts the fragment's full-content loading animation when run from the spinner view's queue.
 */
package com.torleno.zshotel.ui;

class StartContentAnimRunnable implements Runnable {
    StartContentAnimRunnable(ContractsFragment fragment) {
        this.fragment = fragment;
    }
    final ContractsFragment fragment;
    @Override
    public void run() {
        fragment.contentAnimation.start();
}
}
