/*
 * Sends the bound share text through AccountFragment's weChatShareHelper.shareToSession, then
 * dismisses sharePopup, which, unlike in ShareMoreClickListener, is not checked for null first.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class WeChatSessionShareClickListener implements OnClickListener
{
	final AccountFragment owner;
	private final String shareText;
	
	WeChatSessionShareClickListener(AccountFragment owner, String shareText)
	{
		this.owner = owner;
		this.shareText = shareText;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.weChatShareHelper.shareToSession(shareText);
		owner.sharePopup.dismiss();
	}
}
