/*
 * Applies the loaded favorites on the main thread. A successful what 0 result replaces roomList
 * with the returned hotels, marks each one as not tonight, refreshes the adapter and shows the
 * content. Whether or not the load succeeded, the refresh list is told that the refresh has
 * finished.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.UserFavModel;

import java.lang.ref.WeakReference;
import java.util.List;

class FavoriteHandler extends Handler {
    WeakReference<FavoriteActivity> activityRef;

    FavoriteHandler(FavoriteActivity favoriteActivity) {
        super();
        activityRef = new WeakReference<>(favoriteActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        FavoriteActivity activity = activityRef.get();
        if(activity != null) {
            if(msg.what == 0) {
                if(msg.obj != null) {
                    UserFavModel.UserFavListResult result = (UserFavModel.UserFavListResult)msg.obj;
                    if(result != null && result.Successed) {
                        List<RoomInfoListStyle> roomList = result.Hotels;
                        // IsTonight is cleared on every returned entry before any of them is
                        // listed.
                        for(RoomInfoListStyle r : roomList) {
                            r.IsTonight = false;
                        }

                        // clear followed by addAll replaces the contents in place and keeps the
                        // same list instance.
                        activity.roomList.clear();
                        activity.roomList.addAll(roomList);
                        activity.roomAdapter.notifyDataSetChanged();
                        activity.showContent();
                    }
                }

                // This also runs for null and failed results, so the refresh indicator stops after
                // every what 0.
                if(activity.refreshList != null) {
                    activity.refreshList.onRefreshComplete();
                }
            }
        }
    }
}
