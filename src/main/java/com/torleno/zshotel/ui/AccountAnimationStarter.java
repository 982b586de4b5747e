/*
 * Runnable that starts the loading animation of the AccountFragment it was given.
 */
package com.torleno.zshotel.ui;

class AccountAnimationStarter implements Runnable {
    AccountAnimationStarter(AccountFragment fragment) {
        this.fragment = fragment;
    }
    final AccountFragment fragment;
    @Override
    public void run() {
        // Reads the field when run, not when built, so it must be set by then.
        fragment.loadingAnimation.start();
}
}
