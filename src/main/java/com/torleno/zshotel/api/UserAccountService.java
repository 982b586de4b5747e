/*
 * Fetches the user's account summary and invite URL from the UserAccount endpoints. Each call
 * returns a result with Successed false and a default message when offline, or when a response is
 * missing or can't be parsed. The account summary is also kept in a static field guarded by lock,
 * so a later failed fetch can still return the last good result.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.UserAccountModel;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public final class UserAccountService {

	private static UserAccountModel model = new UserAccountModel();
	
	private static UserAccountModel.UserAccountIndexResult cachedIndexResult = null;
	private static Object lock = new Object();

	public static UserAccountModel.UserAccountIndexResult getUserAccountIndex(String clientKey, Context context) {
		// A null clientKey is sent as an empty string, so the parameter map never holds null.
		if (clientKey == null || clientKey.length() == 0)
			clientKey = "";

		UserAccountModel.UserAccountIndexResult result = model.new UserAccountIndexResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (HttpDownloader.getInstance(context).isConnected()) {
	        Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("clientKey", clientKey);

			String responseString = HttpUtil.postJsonString("/UserAccount/Index", paramMap);	
			if (responseString != null) {
				UserAccountModel.UserAccountIndexResult parsed = JsonUtil.fromJson(responseString, UserAccountModel.UserAccountIndexResult.class);
				if (parsed != null) {
					synchronized (lock) {
						// Any parsed response replaces the cache, even one whose Successed is
						// false. After that, the fallback below returns the default result until a
						// successful response is cached again.
						cachedIndexResult = parsed;
					}
					return parsed;
				}
			}
		}
		
		// Fall back to the last successful result, if there is one
		synchronized (lock) {
			if (cachedIndexResult != null && cachedIndexResult.Successed)
				return cachedIndexResult;
		}
		
		return result;
	}
	
	public static UserAccountModel.GetInviteUrlResult getInviteUrl(Context context) {
		UserAccountModel.GetInviteUrlResult result = model.new GetInviteUrlResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		// Sent as a GET with an empty parameter map; no client key goes with it.
		String responseString = HttpUtil.getJsonWithParams("/UserAccount/GetInviteUrl",
				new HashMap<String, String>());

		if (responseString == null) {
			return result;
		}

		UserAccountModel.GetInviteUrlResult parsed = JsonUtil.fromJson(responseString,
				UserAccountModel.GetInviteUrlResult.class);

		if (parsed == null) {
			return result;
		}

		return parsed;
	}

}
