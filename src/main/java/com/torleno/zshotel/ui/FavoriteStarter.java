package com.torleno.zshotel.ui;

class FavoriteStarter implements Runnable {
    final FavoriteActivity favoriteActivity;

    FavoriteStarter(FavoriteActivity favoriteActivity) {
        super();
        this.favoriteActivity = favoriteActivity;
    }

    @Override
    public void run() {
        // Starts the loading animation when run.
        favoriteActivity.loadingAnimation.start();
    }
}
