/*
 * Keeps HotelPreviewActivity's page counter and caption in step with the ViewPager; of the three
 * callbacks, only page selection does anything.
 */
package com.torleno.zshotel.ui;

import android.support.v4.view.ViewPager;

class HotelPreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final HotelPreviewActivity activity;

    HotelPreviewPageChangeListener(HotelPreviewActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The counter is one-based: selecting page 0 of 5 images shows "1/5".
        activity.pageIndexText.setText((position + 1) + "/" + activity.imageUrls.length);
        // A page beyond the end of the descriptions array gets an empty caption instead of an
        // index error.
        if (position >= 0 && position < activity.descriptions.length)
            activity.descriptionText.setText(activity.descriptions[position]);
        else activity.descriptionText.setText(null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
