package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a room row's views. RoomListAdapter.getView stores it as the row's tag.
 */
final class RoomViewHolder
{
    RoomViewHolder(RoomListAdapter outer) {
        adapter = outer;
    }
    final RoomListAdapter adapter;
    public ImageView roomImage;
    public ImageView roomType;
    public TextView roomName;
    public TextView roomHot;
    public TextView roomPrice;
    public TextView roomPoint;
    public TextView roomState;
    public Button bookButton;
    /**
     * The six facility slots, two per row of room_device.
     */
    public View[] deviceViews;
}
