/*
 * Moves the guide on to the next preview page and messages the handler so that the pager follows.
 */
package com.torleno.zshotel.ui;

class GuideAutoScrollRunnable implements Runnable {
    final GuideActivity guideActivity;

    GuideAutoScrollRunnable(GuideActivity guideActivity) {
        super();
        this.guideActivity = guideActivity;
    }

    @Override
    public void run() {
        synchronized(guideActivity.previewPager) {
            // The index wraps around; with 3 views, index 2 becomes 0. The pager's lock guards the
            // update.
            guideActivity.currentIndex = (guideActivity.currentIndex + 1) % guideActivity.previewViews.size();
            guideActivity.handler.obtainMessage().sendToTarget();
        }
    }
}
