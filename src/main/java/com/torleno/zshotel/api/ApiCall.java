package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.BaseResult;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;

import java.util.Map;

/**
 * The call shape of OrderApi and UserFavService, shared by the repositories: the given default
 * (Successed false, "发生错误") is returned when offline, on no response or on unparsable JSON;
 * a parsed reply replaces it whole.
 */
final class ApiCall {

	static <T extends BaseResult> T get(String url, Map<String, String> args, T result,
			Class<T> type, Context context) {
		return call(false, url, args, result, type, context);
	}

	static <T extends BaseResult> T post(String url, Map<String, String> args, T result,
			Class<T> type, Context context) {
		return call(true, url, args, result, type, context);
	}

	private static <T extends BaseResult> T call(boolean post, String url, Map<String, String> args,
			T result, Class<T> type, Context context) {
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}
		String value = post ? HttpUtil.postJsonString(url, args) : HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}
		T parsed = JsonUtil.fromJson(value, type);
		return parsed != null ? parsed : result;
	}
}
