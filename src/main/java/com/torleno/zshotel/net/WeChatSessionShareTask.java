/*
 * Runnable that sends the given text to a WeChat chat session. It wraps the text in a text object
 * and a media message, tags the request with a transaction id such as text12345, and sends it
 * through the helper's api.
 */
package com.torleno.zshotel.net;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

class WeChatSessionShareTask implements Runnable {

	final WeChatShareHelper shareHelper;
	private final String text;

	WeChatSessionShareTask(WeChatShareHelper shareHelper, String text) {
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
		// WXSceneSession targets a chat; the timeline task differs only in this scene.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		// invoke request
		shareHelper.api.sendReq(req);
	}

}
