/*
 * Opens the hotel detail screen for a tapped favorite. It passes arrays of hotel ids and titles
 * built from roomList, plus the tapped index.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torleno.zshotel.model.RoomInfoListStyle;

import java.util.Iterator;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteActivity favoriteActivity;

    FavoriteItemClickListener(FavoriteActivity favoriteActivity) {
        super();
        this.favoriteActivity = favoriteActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.favoriteActivity.getApplicationContext(), HotelDetailActivity.class);
        // The arrays hold half the list size, rounded down; for example, 5 entries give a length
        // of 2 and a sublist of the first 4.
        int[] hotelIds = new int[this.favoriteActivity.roomList.size() / 2];
        String[] hotelTitles = new String[this.favoriteActivity.roomList.size() / 2];
        int index = 0;
        // A trailing unpaired entry has no row, as in HotelListAdapter, so it is left out.
        Iterator iterator = this.favoriteActivity.roomList.subList(0, hotelIds.length * 2).iterator();
        while (iterator.hasNext()) {
            RoomInfoListStyle room = (RoomInfoListStyle) iterator.next();
            // index / 2 maps entries 0 and 1 to slot 0 and entries 2 and 3 to slot 1, so each slot
            // ends up with the later entry of its pair.
            hotelIds[index / 2] = room.id;
            hotelTitles[index / 2] = room.Title;
            ++index;
        }

        intent.putExtra("hotelID", hotelIds);
        intent.putExtra("hotelTitle", hotelTitles);
        // The position is shifted down by one; a tap at position 1 passes hotelIndex 0.
        intent.putExtra("hotelIndex", position - 1);
        this.favoriteActivity.startActivity(intent);
    }
}
