/*
 * Runnable that posts the given text to the WeChat timeline. The text is wrapped in a text object
 * and a media message, the request gets a transaction id from the helper, and it is sent through
 * the helper's api.
 */
package com.torleno.zshotel.net;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

class WeChatTimelineShareTask implements Runnable {

	final WeChatShareHelper shareHelper;
	private final String text;

	WeChatTimelineShareTask(WeChatShareHelper shareHelper, String text) {
		this.shareHelper = shareHelper;
		this.text = text;
	}

	@Override
	public void run() {
		// init text object
		WXTextObject textObj = new WXTextObject();
		textObj.text = this.text;

		// init mediaMessage
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = textObj;
		mediaMessage.description = this.text;

		// init request
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = shareHelper.buildTransactionId("text");
		req.message = mediaMessage;
		// The timeline scene is the only difference from the session task.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		// invoke request
		shareHelper.api.sendReq(req);
	}

}
