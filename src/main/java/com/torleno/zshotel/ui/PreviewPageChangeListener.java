/*
 * Listens to the hotel detail preview pager and moves the checked dot in previewSelection to the
 * button id for the selected page.
 */
package com.torleno.zshotel.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the gallery dot of the selected preview page checked.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final HotelDetailFragment fragment;

    PreviewPageChangeListener(HotelDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Null ids or a position past the array, for example page 4 with 3 dots, leave the check
        // as it was.
        if (fragment.previewButtonIds != null && position >= 0 && position < fragment.previewButtonIds.length)
            fragment.previewSelection.check(fragment.previewButtonIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
