/*
 * Gesture handling for the guide screen. Any single tap leaves for the main screen. A fling does
 * so only on the last page, and only when it moves leftward, meaning the start x is greater than
 * the end x.
 */
package com.torleno.zshotel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GuideActivity guideActivity;

    GuideGestureListener(GuideActivity guideActivity) {
        super();
        this.guideActivity = guideActivity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // A leftward fling on the last page leaves the guide
        if((guideActivity.currentIndex >= guideActivity.imagePaths.length - 1) && e1.getX() - e2.getX() > 0.0) {
            result = true;
            guideActivity.gotoMain();
        }

        // Other flings return false and stay unconsumed.
        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        guideActivity.gotoMain();
        return true;
    }
}
