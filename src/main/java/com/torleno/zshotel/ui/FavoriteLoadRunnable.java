/*
 * Background job that calls getFavoriteList with the arguments 1 and 100 and posts whatever it
 * returns to the activity's handler as what 0.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UserFavService;
import com.torleno.zshotel.model.UserFavModel;

class FavoriteLoadRunnable implements Runnable {
    final FavoriteActivity favoriteActivity;

    FavoriteLoadRunnable(FavoriteActivity favoriteActivity) {
        super();
        this.favoriteActivity = favoriteActivity;
    }

    @Override
    public void run() {
        // Nothing is caught here, so if the service throws, the job ends without posting a
        // message.
        UserFavModel.UserFavListResult result = UserFavService.getFavoriteList(1, 100, favoriteActivity.getApplicationContext());
        Message message = favoriteActivity.handler.obtainMessage(0);
        message.obj = result;
        message.sendToTarget();
    }
}
