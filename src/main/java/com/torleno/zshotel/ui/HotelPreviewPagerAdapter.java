/*
 * Adapter for the full-screen preview pager. It makes one page per image URL, each a new ImageView
 * that the activity's imageLoader fills using its display options.
 */
package com.torleno.zshotel.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One full-screen image page per entry of activity.imageUrls.
 */
class HotelPreviewPagerAdapter extends PagerAdapter {
    final HotelPreviewActivity activity;

    HotelPreviewPagerAdapter(HotelPreviewActivity a) {
        activity = a;
    }

    @Override
    public int getCount() {
        return activity.imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is made on every call, so paging back loads the image again, and
        // destroyItem only detaches the view.
        ImageView imageView = new ImageView(activity);
        container.addView(imageView);
        activity.imageLoader.displayImage(activity.imageUrls[position], imageView, activity.displayOptions);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
