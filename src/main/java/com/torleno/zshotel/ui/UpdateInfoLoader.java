/*
 * Worker-thread Runnable for AccountFragment: it asks UpdateChecker for update info and sends it
 * as the obj of a what-2 message, so the fragment's handler applies the reply on its own thread.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UpdateChecker;

class UpdateInfoLoader implements Runnable {

	final AccountFragment fragment;

	UpdateInfoLoader(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Message msg = fragment.handler
				.obtainMessage(2);
		msg.obj = UpdateChecker.getInstance(fragment.getActivity())
				.getUpdateInfo(true);
		msg.sendToTarget();
	}

}
