package com.torleno.zshotel.api;

import android.os.Message;

import com.torleno.zshotel.model.BaseResult;
import com.torleno.zshotel.net.ApiResponse;

import org.json.JSONException;

class SmsCodeTask implements Runnable {

	final RequestTask request;
	
	SmsCodeTask(RequestTask request) {
		this.request = request;
	}

	@Override
	public void run() {

		// 创建一个Message 实例
		Message message = Message.obtain(request.controller.handler);

		// Code 1 matches the SMS type in RequestTask.
		ApiResponse response = new ApiResponse(
				1);
		message.obj = response;

		// Any exception is recorded as the error, and the message is still sent, so listeners
		// always get a reply.
		try {

			// 请求发送短信验证码
			BaseResult result = AccountController
					.requestSmsCode((String) request.model);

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
