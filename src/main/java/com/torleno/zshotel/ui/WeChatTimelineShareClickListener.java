package com.torleno.zshotel.ui;

import android.view.View;

class WeChatTimelineShareClickListener implements View.OnClickListener {

	final AccountFragment owner;
	private final String shareText;
	
	WeChatTimelineShareClickListener(AccountFragment owner, String shareText) {
		this.owner = owner;
		this.shareText = shareText;
	}
	
	/**
	 * Each instance is bound to one share text; a click posts it to the WeChat timeline and closes the share popup.
	 */
	@Override
	public void onClick(View view) {
		owner.weChatShareHelper.shareToTimeline(shareText);
		owner.sharePopup.dismiss();
	}
}
