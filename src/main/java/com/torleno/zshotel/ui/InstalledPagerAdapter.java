/*
 * Adapter for the installed-screen pager. The page count is the size of imageViews, and each page
 * is that list's prebuilt view, attached when shown and detached when paged away.
 */
package com.torleno.zshotel.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages over InstalledActivity's imageViews, one slide each.
 */
class InstalledPagerAdapter extends PagerAdapter {
    final InstalledActivity activity;

    InstalledPagerAdapter(InstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are reused, so destroyItem must detach a view before it can be added again.
        View view = activity.imageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
