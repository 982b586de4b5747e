/*
 * Pairs a request model with a type code and builds the matching Runnable: 2 gives LogonTask, 0
 * RegisterTask, 1 SmsCodeTask, and any other code returns null.
 */
package com.torleno.zshotel.api;

class RequestTask {

	final AccountController controller;
	
	private int type;
	Object model;

	// 构造函数
	public RequestTask(AccountController controller, int type, Object model) {

		this.controller = controller;
		this.type = type;
		this.model = model;
	}

	// 创建一个 Runnable 实例
	public Runnable createRunnable() {

		// 定义实例变量
		Runnable runnable = null;

		switch (this.type) {
		case 2:

			// 创建一个登录任务实例
			runnable = new LogonTask(this);
			break;
		case 0:

			// 创建一个注册任务实例
			runnable = new RegisterTask(this);
			break;
		case 1:

			// 创建一个发送SMS 验证码任务实例
			runnable = new SmsCodeTask(this);
			break;
		default:
			break;
		}

		return runnable;

	}

}
