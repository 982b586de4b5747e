package com.torleno.zshotel.api;

import android.os.Message;

import com.torleno.zshotel.model.LogonResult;
import com.torleno.zshotel.model.RegisterModel;
import com.torleno.zshotel.net.ApiResponse;

import org.json.JSONException;

class RegisterTask implements Runnable {

	final RequestTask request;
	
	RegisterTask(RequestTask request) {
		this.request = request;
	}
	
	@Override
	public void run() {

		// 创建一个Message 实例
		Message message = Message.obtain(request.controller.handler);

		// Code 0 matches the register type in RequestTask.
		ApiResponse response = new ApiResponse(0);
		message.obj = response;

		// Any exception is recorded as the error, and the message is still sent, so listeners
		// always get a reply.
		try {

			// 发送注册请求
			LogonResult result = AccountController
					.register((RegisterModel) request.model);
			response.setData(result);
			
		} catch (JSONException e) {
			e.printStackTrace();
			response.setError(e);
		} catch (Exception e) {
			e.printStackTrace();
			response.setError(e);
		}

		// 发送到主线程执行回调代码
		message.sendToTarget();

	}

}
