/*
 * Moves the guide pager to currentIndex for every message, whatever its what value; the index is
 * set before the message is sent.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {
    final GuideActivity guideActivity;

    GuideHandler(GuideActivity guideActivity) {
        super();
        this.guideActivity = guideActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        guideActivity.previewPager.setCurrentItem(guideActivity.currentIndex);
    }
}
