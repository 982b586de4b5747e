/*
 * Adds, removes, checks and lists the user's favourite hotels through the UserFav endpoints. Each
 * call checks connectivity and turns its arguments into a string map. It sends the map with
 * HttpUtil, using POST for add, delete and list and GET for the check, then parses the JSON with
 * JsonUtil. When offline, or when the response is missing or can't be parsed, the caller gets a
 * result with Successed false and a default error message. The list call also passes its Hotels
 * through UrlUtil.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.UserFavModel;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;
import com.torleno.zshotel.net.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public final class UserFavService {

	/**
	 * Used only as the enclosing instance for creating UserFavModel's inner result classes.
	 */
	private static UserFavModel model = new UserFavModel();

	/**
	 * hotelId is sent as "id" and roomId as "roomId"; add, remove and isFavorite all share this
	 * parameter shape.
	 */
	public static UserFavModel.UserFavAddResult addFavorite(int hotelId, int roomId, Context context) {
		UserFavModel.UserFavAddResult result = model.new UserFavAddResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		// A negative roomId is sent as 0.
		if (roomId < 0)
			roomId = 0;

		// Values are converted with String.valueOf, so hotelId 42 and roomId -5 go out as "42" and
		// "0".
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", String.valueOf(hotelId));
		paramMap.put("roomId", String.valueOf(roomId));

		String responseString = HttpUtil.postJsonString("/UserFav/Add",
				paramMap);

		if (responseString == null) {
			return result;
		}

		UserFavModel.UserFavAddResult parsed = JsonUtil.fromJson(responseString,
				UserFavModel.UserFavAddResult.class);

		if (parsed == null) {
			return result;
		}

		return parsed;
	}

	/**
	 * Returns the same UserFavAddResult type as addFavorite and sends the same parameters, but
	 * posts them to the Delete endpoint.
	 */
	public static UserFavModel.UserFavAddResult removeFavorite(int hotelId, int roomId, Context context) {
		UserFavModel.UserFavAddResult result = model.new UserFavAddResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		if (roomId < 0)
			roomId = 0;

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", String.valueOf(hotelId));
		paramMap.put("roomId", String.valueOf(roomId));

		String responseString = HttpUtil.postJsonString("/UserFav/Delete",
				paramMap);

		if (responseString == null) {
			return result;
		}

		UserFavModel.UserFavAddResult parsed = JsonUtil.fromJson(responseString,
				UserFavModel.UserFavAddResult.class);

		if (parsed == null) {
			return result;
		}

		return parsed;
	}

	/**
	 * Unlike add and remove, this check uses getJsonWithParams instead of postJsonString.
	 */
	public static UserFavModel.UserFavIsMyFavResult isFavorite(int hotelId, int roomId, Context context) {
		UserFavModel.UserFavIsMyFavResult result = model.new UserFavIsMyFavResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		if (roomId < 0)
			roomId = 0;

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", String.valueOf(hotelId));
		paramMap.put("roomId", String.valueOf(roomId));

		String responseString = HttpUtil.getJsonWithParams(
				"/UserFav/IsMyFav", paramMap);

		if (responseString == null) {
			return result;
		}

		UserFavModel.UserFavIsMyFavResult parsed = JsonUtil.fromJson(responseString, UserFavModel.UserFavIsMyFavResult.class);

		if (parsed == null) {
			return result;
		}

		return parsed;
	}

	public static UserFavModel.UserFavListResult getFavoriteList(int pageIndex, int limit, Context context) {
		UserFavModel.UserFavListResult result = model.new UserFavListResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		// Only negative page indexes are replaced: -3 is sent as "1", while 0 is sent as "0". A
		// limit of 0 becomes 100, and a negative limit is sent unchanged.
		if (pageIndex < 0)
			pageIndex = 1;
		if (limit == 0)
			limit = 100;

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageIndex", String.valueOf(pageIndex));
		paramMap.put("limit", String.valueOf(limit));

		String responseString = HttpUtil.postJsonString("/UserFav/List",
				paramMap);

		if (responseString == null) {
			return result;
		}

		UserFavModel.UserFavListResult parsed = JsonUtil.fromJson(responseString,
				UserFavModel.UserFavListResult.class);

		if (parsed == null) {
			return result;
		}

		// Hotel entries get the same UrlUtil treatment as search results before they are returned.
		UrlUtil.prefixUrlFieldsInList(parsed.Hotels);

		return parsed;
	}

}
