/*
 * Starts the fragment's footer loading animation when run from the footer spinner's queue.
 */
package com.torleno.zshotel.ui;

class StartFooterAnimRunnable implements Runnable {
    StartFooterAnimRunnable(ContractsFragment fragment) {
        this.fragment = fragment;
    }
    final ContractsFragment fragment;
    @Override
    public void run() {
        fragment.footerAnimation.start();
}
}
