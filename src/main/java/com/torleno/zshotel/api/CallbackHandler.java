package com.torleno.zshotel.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torleno.zshotel.net.ApiResponse;
import com.torleno.zshotel.net.ResultCallback;

import java.util.ArrayList;

/**
 * Bound to the main looper. It delivers each task's ApiResponse to every listener, holding the
 * lock so add and remove calls wait.
 */
class CallbackHandler extends Handler {

	final AccountController controller;
	
	CallbackHandler(AccountController controller, Looper looper) {
		super(looper);
		
		this.controller = controller;
	}

	// 在主线程里调用这个handler
	@Override
	public void handleMessage(Message msg) {

		// 锁定所有对listeners 的操作
		synchronized (AccountController.lock) {

			// 触发所有监听器 (on a copy: a listener may remove itself, e.g. LoginFragment's onStop)
			for (ResultCallback listener : new ArrayList<ResultCallback>(controller.listeners)) {

				// 调用这个listener （用户界面）
				listener.onResult((ApiResponse) msg.obj);
			}

		}
	}

}
