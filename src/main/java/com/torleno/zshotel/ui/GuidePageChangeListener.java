package com.torleno.zshotel.ui;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity guideActivity;

    GuidePageChangeListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the auto-scroll and the fling check in step with the page the user moved to.
        guideActivity.currentIndex = position;
        guideActivity.hintText.setText(guideActivity.descriptions[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
