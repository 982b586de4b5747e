/*
 * Tracks the installed-screen ViewPager. On each page selection it records the page index and
 * checks the matching button in the selection group, keeping the indicator in step.
 */
package com.torleno.zshotel.ui;

import android.support.v4.view.ViewPager;

class InstalledPageChangeListener implements ViewPager.OnPageChangeListener {
    final InstalledActivity activity;

    InstalledPageChangeListener(InstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPage lets InstalledGestureListener leave on a fling from the last page.
        activity.currentPage = position;
        // selectionButtonIds needs an entry for every page index.
        activity.selectionGroup.check(activity.selectionButtonIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
