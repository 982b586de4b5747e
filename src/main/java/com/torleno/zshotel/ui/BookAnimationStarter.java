/*
 * Calls start() on the activity's loadingAnimation when run, so the start can be posted to run
 * later.
 */
package com.torleno.zshotel.ui;

// starts the loading animation.
class BookAnimationStarter implements Runnable {
    final BookActivity activity;
    BookAnimationStarter(BookActivity book) {
        activity = book;
    }

    @Override
    public void run() {
        activity.loadingAnimation.start();
    }
}
