/*
 * Sends the share text to a WeChat chat through the fragment's share helper, then dismisses the
 * share popup.
 */
package com.torleno.zshotel.ui;

class WechatShareClickListener implements android.view.View.OnClickListener {
    final HotelDetailFragment fragment;
    private final String shareText;

    WechatShareClickListener(HotelDetailFragment fragment, String shareText) {
        this.fragment = fragment;
        this.shareText = shareText;
    }

    public void onClick(android.view.View view) {
        fragment.shareHelper.shareToSession(shareText);
        fragment.popupWindow.dismiss();
    }
}
