/*
 * Opens HotelPreviewActivity with the hotel's big image URLs and their descriptions, passed as
 * string arrays.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class ImagePreviewClickListener implements View.OnClickListener {
    final HotelDetailFragment fragment;

    ImagePreviewClickListener(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // hotelDetail is used without a check, so this listener needs the details loaded before
        // its view can be tapped.
        int size = fragment.hotelDetail.BigImageUrls.size();
        String[] imageUrls = new String[size];
        int n = 0;
        for (String url : fragment.hotelDetail.BigImageUrls) {
            imageUrls[n++] = url;
        }

        // The array is sized by the description count but filled only up to the image count. With
        // 3 images and 5 descriptions the last two slots stay null; with 5 images and 3
        // descriptions, all 3 are copied.
        String[] descriptions = new String[fragment.hotelDetail.Description.size()];
        n = 0;
        for (String desc : fragment.hotelDetail.Description) {
            if (n == size) break;
            descriptions[n++] = desc;
        }

        Intent intent = new Intent (fragment.getActivity().getApplicationContext(), HotelPreviewActivity.class);
        intent.putExtra("ImageUrls", imageUrls);
        intent.putExtra("Description", descriptions);
        fragment.startActivity(intent);
    }
}
