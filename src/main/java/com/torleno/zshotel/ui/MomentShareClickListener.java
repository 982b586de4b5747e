/*
 * Shares the prepared text to the WeChat timeline through the fragment's share helper, then closes
 * the share popup.
 */
package com.torleno.zshotel.ui;

class MomentShareClickListener implements android.view.View.OnClickListener {
    final HotelDetailFragment fragment;
    private final String shareText;

    MomentShareClickListener(HotelDetailFragment fragment, String shareText) {
        this.fragment = fragment;
        this.shareText = shareText;
    }

    public void onClick(android.view.View view) {
        fragment.shareHelper.shareToTimeline(shareText);
        fragment.popupWindow.dismiss();
    }
}
