/*
 * Handles gestures on InstalledActivity's image pages. A right-to-left fling on the last page
 * calls returnToMain, and every other gesture is reported as unhandled.
 */
package com.torleno.zshotel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class InstalledGestureListener extends GestureDetector.SimpleOnGestureListener {
    final InstalledActivity activity;

    InstalledGestureListener(InstalledActivity a) {
        super();
        activity = a;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // With 4 images, only a currentPage of 3 or more qualifies.
        if (activity.currentPage >= activity.imageResIds.length - 1) {
            if (e1.getX() - e2.getX() > 0) { // 从右向左滑动
                activity.returnToMain();
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
