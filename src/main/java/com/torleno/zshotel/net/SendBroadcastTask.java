/*
 * Runnable that sends its stored intent as a broadcast through its stored context, on whichever
 * thread runs it.
 */
package com.torleno.zshotel.net;

import android.content.Context;
import android.content.Intent;

class SendBroadcastTask implements Runnable {
	private final Context context;
	private final Intent intent;

	SendBroadcastTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		this.context.sendBroadcast(this.intent);
	}

}
