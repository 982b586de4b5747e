/*
 * Applies the results posted by the background loaders and favorite tasks to HotelDetailFragment,
 * on the handler's thread. The message code picks the result type: 0 is hotel details from
 * HotelDetailLoader, 1 is the room list from RoomListLoader, 2 is favorite status from
 * FavStatusLoader, and 3 and 4 are the add and remove outcomes from FavAddTask and FavRemoveTask.
 * Each branch casts msg.obj to its matching result class, so every sender must pair each code with
 * that class. The fragment is held weakly, and a message is dropped once the fragment is collected
 * or has no activity.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SalesModel.SalesDetailsHotelResult;
import com.torleno.zshotel.model.SalesModel.SalesRoomItem;
import com.torleno.zshotel.model.SalesModel.SalesRoomsOfDetailsResult;
import com.torleno.zshotel.model.UserFavModel.UserFavAddResult;
import com.torleno.zshotel.model.UserFavModel.UserFavIsMyFavResult;
import com.torleno.zshotel.net.UrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class DetailHandler extends Handler {
    /**
     * Weak, so that queued messages do not keep a destroyed fragment reachable. It is read once
     * per message.
     */
    WeakReference<HotelDetailFragment> fragmentRef;

    DetailHandler(HotelDetailFragment f) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the fragment must create this handler on its UI thread for the view updates below.
        super();
        fragmentRef = new WeakReference<>(f);
    }

    @Override
    public void handleMessage(Message msg) {
        HotelDetailFragment fragment = fragmentRef.get();
        // Skips the update when the fragment is gone or detached, since the later branches touch
        // its views or call getActivity().
        if (fragment == null || fragment.getActivity() == null) return;
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    SalesDetailsHotelResult response = (SalesDetailsHotelResult)msg.obj;
                    // A failed or unsuccessful detail response leaves hotelDetail and the loading
                    // indicator unchanged.
                    if (response != null && response.Successed) {
                        fragment.hotelDetail = response;
                        fragment.showHotelDetail();
                        // 酒店详情获取完毕,界面显示
                        fragment.stopLoading();
                    }
                }
                break;
            case 1:
                if (msg.obj != null) {
                    SalesRoomsOfDetailsResult response = (SalesRoomsOfDetailsResult)msg.obj;
                    if (response != null && response.Successed) {
                        List<SalesRoomItem> rooms = response.Rooms;
                        // A null room list is treated as empty, which clears the shown list and
                        // turns on the blank message.
                        if (rooms == null) rooms = new ArrayList<>();
                        for (SalesRoomItem r : rooms) {
                            // Each room passes through UrlUtil.prefixUrlFields before it reaches
                            // the adapter.
                            UrlUtil.prefixUrlFields(r);
                        }
                        // Clears and refills the fragment's own list rather than replacing it,
                        // because RoomListAdapter reads fragment.rooms directly on every call.
                        fragment.rooms.clear();
                        fragment.rooms.addAll(rooms);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.listView.onRefreshComplete();
                        fragment.showBlankMessage(rooms.isEmpty(), fragment.getActivity().getString(R.string.hotel_detail_rooms_blank));
                    }
                }
                break;
            case 2:
                if (msg.obj != null) {
                    UserFavIsMyFavResult response = (UserFavIsMyFavResult)msg.obj;
                    if (response != null) {
                        // isFavorite tracks the favorite flag, and FavoriteClickListener reads it
                        // to choose its action.
                        fragment.isFavorite = response.IsMyFav;
                        // The two branches differ only in the icon: the highlighted one when the
                        // hotel is already a favorite.
                        if (response.IsMyFav) {
                            ImageButton btn = (ImageButton) fragment.headerView.findViewById(R.id.btn_detail_favorite);
                            btn.setImageResource(R.drawable.hotel_detail_favorite_h_drawable);
                        } else {
                            ImageButton btn = (ImageButton) fragment.headerView.findViewById(R.id.btn_detail_favorite);
                            btn.setImageResource(R.drawable.hotel_detail_favorite_drawable);
                        }
                    }
                }
                break;
            case 3:
                if (msg.obj != null) {
                    UserFavAddResult response = (UserFavAddResult)msg.obj;
                    // On success the flag and the highlighted icon are set. Otherwise the server's
                    // ErrorMessage is toasted and the flag is kept.
                    if (response != null && response.Successed) {
                        fragment.isFavorite = true;
                        ImageButton btn = (ImageButton) fragment.headerView.findViewById(R.id.btn_detail_favorite);
                        btn.setImageResource(R.drawable.hotel_detail_favorite_h_drawable);
                    } else {
                        Toast.makeText(fragment.getActivity().getApplicationContext(), response.ErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4:
                if (msg.obj != null) {
                    UserFavAddResult response = (UserFavAddResult)msg.obj;
                    // Mirrors code 3: success clears the flag and restores the plain icon.
                    if (response != null && response.Successed) {
                        fragment.isFavorite = false;
                        ImageButton btn = (ImageButton) fragment.headerView.findViewById(R.id.btn_detail_favorite);
                        btn.setImageResource(R.drawable.hotel_detail_favorite_drawable);
                    } else {
                        Toast.makeText(fragment.getActivity().getApplicationContext(), response.ErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
