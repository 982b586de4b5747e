/*
 * Runnable that starts FavoriteActivity's loading animation; loadingAnimation must be set before
 * it runs, as it isn't null-checked.
 */
package com.torleno.zshotel.ui;

class FavoriteAnimationStarter implements Runnable {
    final FavoriteActivity favoriteActivity;

    FavoriteAnimationStarter(FavoriteActivity favoriteActivity) {
        super();
        this.favoriteActivity = favoriteActivity;
    }

    @Override
    public void run() {
        // Starts the loading animation when run.
        favoriteActivity.loadingAnimation.start();
    }
}
