/*
 * Shares plain text to WeChat chats or the timeline through an IWXAPI created from the activity.
 * Each share runs its request on a newly started thread.
 */
package com.torleno.zshotel.net;

import android.app.Activity;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShareHelper {

	IWXAPI api;
	Activity activity = null;

	public WeChatShareHelper(Activity activity) {
		// With a null activity the constructor returns early, leaving api and activity null.
		if (null == activity)
			return;

		this.activity = activity;

		api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID");
	}

	final String buildTransactionId(String type) {
		// Builds the id from the current milliseconds, prefixed by type when one is given; type
		// text at 12345 ms gives text12345.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	public void shareToSession(String text) {
		if (text == null || text.isEmpty())
			return;

		Thread textSender = new Thread(new WeChatSessionShareTask(this, text));
		textSender.start();
	}

	public boolean isTimelineSupported() {
		// Compares the installed client's reported API level with a fixed threshold.
		int wxSdkVersion = this.api.getWXAppSupportAPI();
		return (wxSdkVersion >= 0x21020001);
	}

	public void shareToTimeline(String text) {
		if (text == null || text.isEmpty())
			return;

		if (this.isTimelineSupported()) {
			Thread textSender = new Thread(new WeChatTimelineShareTask(this, text));
			textSender.start();
		} else {
			// A Toast needs a Looper thread, so this branch expects to be called on the UI thread.
			Toast.makeText(activity, R.string.weixin_version_unavailable, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
