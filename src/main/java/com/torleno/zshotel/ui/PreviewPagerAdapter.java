/*
 * Adapter for the hotel detail preview pager. It pages over the fragment's prebuilt ImageViews
 * and, as each page is created, has the fragment's imageLoader load the matching big image URL
 * into it.
 */
package com.torleno.zshotel.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages are fragment.previewImages; page i shows hotelDetail.BigImageUrls[i]. showHotelDetail
 * rebuilds the images and calls notifyDataSetChanged, so every page is recreated then.
 */
class PreviewPagerAdapter extends PagerAdapter {
    final HotelDetailFragment fragment;

    PreviewPagerAdapter(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public int getCount() {
        return fragment.previewImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same ImageView is reused across visits, so destroyItem must detach it before it can
        // be added again.
        ImageView imageView = fragment.previewImages.get(position);
        container.addView(imageView);
        // BigImageUrls needs at least as many entries as previewImages, because position indexes
        // both lists.
        fragment.imageLoader.displayImage(fragment.hotelDetail.BigImageUrls.get(position), imageView, fragment.detailImageOptions);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
