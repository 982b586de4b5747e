/*
 * Runs account requests against the server. Login, registration and SMS codes go through a shared
 * thread pool, while account info, profile changes and password changes are blocking static calls.
 * An async call wraps its model in a RequestTask. That task's Runnable calls the matching static
 * method on a pool thread and posts an ApiResponse, tagged with a type code, to a handler on the
 * main looper. The handler passes each response to every registered listener, so listeners must
 * tell results apart by that code. The listener list and the static lock are shared with that
 * handler.
 */
package com.torleno.zshotel.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torleno.zshotel.model.BaseResult;
import com.torleno.zshotel.model.ChangeAccountInfoRequest;
import com.torleno.zshotel.model.ChangeAccountInfoResult;
import com.torleno.zshotel.model.ChangePasswordRequest;
import com.torleno.zshotel.model.ChangePasswordResult;
import com.torleno.zshotel.model.LogonModel;
import com.torleno.zshotel.model.LogonResult;
import com.torleno.zshotel.model.RegisterModel;
import com.torleno.zshotel.ui.ForgetPasswordWebActivity;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;
import com.torleno.zshotel.net.LogUtil;
import com.torleno.zshotel.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

// 将Controller 设计成单件模式
// 客户端应该仅仅通过这个类，就可以做帐号相关的工作
// 为处理异步事件，设计了观察者模式
public class AccountController {

	/**
	 * Built by the first getInstance call; every later call returns this same object unchanged.
	 */
	private static AccountController instance = null;

	// 创建异步任务队列必用的变量
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	/**
	 * Core and maximum size are both 8 and workQueue is an unbounded LinkedBlockingQueue. So at
	 * most 8 requests run at once, a ninth waits in the queue instead of being rejected, and the
	 * one-second keep-alive never ends these core threads.
	 */
	private ThreadPoolExecutor executor;
	private BlockingQueue<Runnable> workQueue;

	// 异步任务返回主线程的锁
	static Object lock = new Object();

	// 观察者队列
	List<ResultCallback> listeners = null;
	
	// 用来将结果返回给主线程的Handler
	Handler handler = null;

	// 从外部调用这个方法以获得实例
	public static AccountController getInstance(Context context) {

		if (instance == null)
			instance = new AccountController(context);

		return instance;
	}

	// 构造函数
	@SuppressLint("HandlerLeak")
	private AccountController(Context context) {

		// Listeners are added and removed under lock, and the main-thread handler walks a copy of
		// this list under the same lock.
		listeners = new ArrayList<ResultCallback>();

		// 用来保存等待执行的任务
		workQueue = new LinkedBlockingQueue<Runnable>();

		// 任务执行器
		// 设置最大线程数为 8，超过8个的任务会在workQueue中排队
		executor = new ThreadPoolExecutor(8, 8, 1, keepAliveUnit, workQueue);

		// 创建一个将consumer 结果返回主线程的handler
		handler = new CallbackHandler(this,Looper.getMainLooper());
	}

	// 添加观察者
	public void addListener(ResultCallback listener) {

		// 保证线程安全
		synchronized (lock) {

			// A listener added here receives the result of every async call made through this
			// controller, including calls started elsewhere, until it is removed.
			listeners.add(listener);
		}
	}
	
	// 移除观察者
	public void removeListener(ResultCallback listener) {

		// 保证线程安全
		synchronized (lock) {

			// Removal during a dispatch is allowed because the handler iterates a copy; a listener
			// removed by another one during that dispatch still receives the response being
			// delivered.
			listeners.remove(listener);
		}
	}

	// 在外部调用这个方法来启动一个登录请求
	// 在后台线程里执行
	public void logonAsync(LogonModel model) {

		// 生成一个 LogonTask
		RequestTask task = new RequestTask(this, 2,
				model);

		// 提交给执行器来执行
		executor.execute(task.createRunnable());
	}

	// 在外部调用这个方法来启动一个注册请求
	// 在后台线程里执行
	public void registerAsync(RegisterModel model) {

		// 生成一个任务实例
		RequestTask task = new RequestTask(this,
				0, model);

		// 提交给执行器来执行
		executor.execute(task.createRunnable());
	}

	// 发送手机验证码
	// 这个方法调用后，服务器端将根据手机号码，发送短信验证码给手机
	public void getSmsCode(String mobile) {

		// 生成一个任务实例
		RequestTask task = new RequestTask(this,
				1, mobile);

		// 提交给执行器来执行
		executor.execute(task.createRunnable());
	}

	// 请求发送手机验证码
	public static BaseResult requestSmsCode(String mobile) throws JSONException {

		// Null means no JSON came back. Otherwise only the keys present in the reply are copied,
		// and any other field keeps the value BaseResult's constructor gave it.
		BaseResult responseResult = null;

		// 参数列表
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Mobile", mobile);

		// 发送请求
		JSONObject jResult = HttpUtil.postForJsonObject(
				"/Account/SendMobileValidateCode/", params);
		
		if (jResult == null) {
			LogUtil.logDebug("jResult == null");
			return responseResult;
		}
		
		responseResult = new BaseResult();
		
		if (jResult.has("ErrorMessage"))
			responseResult.ErrorMessage = jResult
					.getString("ErrorMessage");
		if (jResult.has("Message"))
			responseResult.Message = jResult
					.getString("Message");
		// getBoolean throws JSONException if Successed cannot be read as a boolean; the exception
		// leaves this method, and SmsCodeTask reports it as the response error.
		if (jResult.has("Successed"))
			responseResult.Successed = jResult
					.getBoolean("Successed");

		return responseResult;
	}

	// 请求帐号信息
	public static ChangeAccountInfoResult getAccountInfo() {

		// 默认返回一个发生错误的结果
		ChangeAccountInfoResult result = new ChangeAccountInfoResult();
		// Unlike requestSmsCode, this method never returns null: a null from the HTTP call or from
		// JsonUtil.fromJson leaves this failure result in place.
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		// 参数列表
		HashMap<String, String> params = new HashMap<String, String>();

		// 向服务器发送请求
		String strResult = HttpUtil.getJsonWithParams(
				"/Account/AccountInfo", params);

		if (strResult == null)
			return result;

		// 转换为对象
		ChangeAccountInfoResult newResult = JsonUtil
				.fromJson(strResult, ChangeAccountInfoResult.class);
		if (newResult != null)
			result = newResult;

		return result;
	}

	// 修改帐户资料
	public static ChangeAccountInfoResult changeAccountInfo(
			ChangeAccountInfoRequest request) {

		// 默认返回一个发生错误的结果
		ChangeAccountInfoResult result = new ChangeAccountInfoResult();
		// Same fallback as getAccountInfo, except that the request object is turned into a
		// parameter map and posted.
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		// 转换为参数列表
		Map<String, String> params = JsonUtil.toParamMap(request);

		// 向服务器发送请求
		String strResult = HttpUtil.postJsonString(
				"/Account/ChangeAccountInfo/", params);

		if (strResult == null)
			return result;

		// 转换为对象
		ChangeAccountInfoResult newResult = JsonUtil
				.fromJson(strResult, ChangeAccountInfoResult.class);
		if (newResult != null)
			result = newResult;

		return result;
	}

	// 修改密码
	public static ChangePasswordResult changePassword(
			ChangePasswordRequest request) {

		// 默认返回一个发生错误的结果
		ChangePasswordResult result = new ChangePasswordResult();
		// Same fallback pattern again: a missing or unparsable reply returns this failure result.
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		// 转换为参数列表
		Map<String, String> params = JsonUtil.toParamMap(request);

		// 向服务器发送请求
		String strResult = HttpUtil.postJsonString(
				"/Account/ChangePassword/", params);

		if (strResult == null)
			return result;

		// 转换为对象
		ChangePasswordResult newResult = JsonUtil
				.fromJson(strResult, ChangePasswordResult.class);
		if (newResult != null)
			result = newResult;

		return result;
	}

	// 请求登录
	public static LogonResult logon(LogonModel model) throws JSONException {

		// 参数列表
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserName", model.UserName);
		params.put("Password", model.Password);
		params.put("deviceUID", model.deviceUID);

		// The result starts as a failure, and each field is overwritten only when the reply has
		// that key. So no reply, or a reply without Successed, reads as a failed login with the
		// default message.
		LogonResult responseResult = new LogonResult();
		responseResult.Successed = false;
		responseResult.ErrorMessage = "发生错误";

		// 向服务器发送登录请求
		JSONObject jResult = HttpUtil.postForJsonObject(
				"/Account/LogOn", params);

		if (jResult != null) {
			if (jResult.has("ErrorMessage"))
				responseResult.ErrorMessage = jResult
						.getString("ErrorMessage");
			if (jResult.has("Message"))
				responseResult.Message = jResult
						.getString("Message");
			// getInt throws JSONException when UserId is present but not numeric; the exception
			// escapes to LogonTask, which sends it as the response error.
			if (jResult.has("UserId"))
				responseResult.UserId = jResult
						.getInt("UserId");
			if (jResult.has("UserName"))
				responseResult.UserName = jResult
						.getString("UserName");
			if (jResult.has("ClientKey"))
				responseResult.ClientKey = jResult
						.getString("ClientKey");
			if (jResult.has("DisplayUserName"))
				responseResult.DisplayUserName = jResult
						.getString("DisplayUserName");
			if (jResult.has("RoleName"))
				responseResult.RoleName = jResult
						.getString("RoleName");
			if (jResult.has("CompanyName"))
				responseResult.CompanyName = jResult
						.getString("CompanyName");
			if (jResult.has("WelcomeMessage"))
				responseResult.WelcomeMessage = jResult
						.getString("WelcomeMessage");
			if (jResult.has("Successed"))
				responseResult.Successed = jResult
						.getBoolean("Successed");
		}

		return responseResult;
	}

	// 请求注册
	public static LogonResult register(RegisterModel model) throws JSONException {

		// 参数列表
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Mobile", model.Mobile);
		params.put("Password", model.Password);
		params.put("smsCode", model.smsCode);
		params.put("Introducer", model.Introducer);

		// 发送请求
		JSONObject jResult = HttpUtil.postForJsonObject(
				"/Account/Register", params);
		
		// Unlike logon, a missing reply returns null, and RegisterTask passes that null on as the
		// response data.
		if (jResult == null) {
			LogUtil.logDebug("jResult == null");
			return null;
		}
		
		// No failure defaults are set here, so any key missing from the reply leaves LogonResult's
		// constructor value in that field.
		LogonResult responseResult = new LogonResult();
		
		if (jResult.has("Successed"))
			responseResult.Successed = jResult
					.getBoolean("Successed");
		if (jResult.has("ErrorMessage"))
			responseResult.ErrorMessage = jResult
					.getString("ErrorMessage");
		if (jResult.has("Message"))
			responseResult.Message = jResult
					.getString("Message");
		if (jResult.has("UserId"))
			responseResult.UserId = jResult
					.getInt("UserId");
		if (jResult.has("UserName"))
			responseResult.UserName = jResult
					.getString("UserName");
		if (jResult.has("ClientKey"))
			responseResult.ClientKey = jResult
					.getString("ClientKey");
		if (jResult.has("DisplayUserName"))
			responseResult.DisplayUserName = jResult
					.getString("DisplayUserName");
		if (jResult.has("RoleName"))
			responseResult.RoleName = jResult
					.getString("RoleName");
		if (jResult.has("CompanyName"))
			responseResult.CompanyName = jResult
					.getString("CompanyName");
		if (jResult.has("WelcomeMessage"))
			responseResult.WelcomeMessage = jResult
					.getString("WelcomeMessage");

		return responseResult;
	}

	// 打开忘记密码页面
	public static void openForgetPasswordWeb(String userName, Context context) {

		Intent intent = new Intent(context, ForgetPasswordWebActivity.class);
		context.startActivity(intent);
	}
}
