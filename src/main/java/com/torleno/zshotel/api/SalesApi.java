/*
 * Fetches sales data (brands, price options, city lists, hotel index and map, hotel details and
 * room lists) from the server as typed result objects. Each method builds a failure result with a
 * generic message, returns it when HttpDownloader reports no connection, issues one request
 * through HttpUtil.getJsonWithParams, and parses the reply with JsonUtil. Methods taking a request
 * object flatten it with JsonUtil.toParamMap and may first change its Limit or PageIndex in place,
 * so the caller's object is altered. Image URL fields in parsed results are passed through
 * UrlUtil's prefix helpers before returning.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.model.SalesModel.SalesDetailsHotelRequest;
import com.torleno.zshotel.model.SalesModel.SalesIndexRequest;
import com.torleno.zshotel.model.SalesModel.SalesRoomsOfDetailsRequest;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;
import com.torleno.zshotel.net.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public final class SalesApi {
	/**
	 * Shared enclosing instance needed to create the inner SalesModel result classes; getBrandList
	 * uses its own MobileModel instead.
	 */
	private static SalesModel model = new SalesModel();

	public static MobileModel.MobileBrandListResult getBrandList(int pageIndex, int limit, Context context) {
		// The brand result is an inner class of MobileModel, not SalesModel, so a local
		// MobileModel serves as its enclosing instance; it hides the static field inside this
		// method.
		MobileModel model = new MobileModel();
		MobileModel.MobileBrandListResult result = model.new MobileBrandListResult();
		result.ErrorMessage = "发生错误";
		result.Successed = false;

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		// A limit of 0 becomes 100; e.g. getBrandList(1, 0, ctx) sends pageIndex=1&limit=100.
		if (limit == 0) {
			limit = 100;
		}

		Map<String, String> args = new HashMap<String, String>();
		args.put("pageIndex", String.valueOf(pageIndex));
		args.put("limit", String.valueOf(limit));
		String url = "/Sales/BrandList";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}

		MobileModel.MobileBrandListResult temp = JsonUtil.fromJson(value, MobileModel.MobileBrandListResult.class);
		if (temp != null) {
			result = temp;
		}

		return result;
	}

	public static SalesModel.PriceOptionsResult getPriceOptions(Context context) {
		SalesModel.PriceOptionsResult result = model.new PriceOptionsResult();
		result.ErrorMessage = "发生错误";
		result.Successed = false;

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		String url = "/Sales/PriceOptions";
		// Price options take no parameters, so an empty map is sent.
		String value = HttpUtil.getJsonWithParams(url, new HashMap<>());
		if (value == null) {
			return result;
		}

		SalesModel.PriceOptionsResult temp = JsonUtil.fromJson(value, SalesModel.PriceOptionsResult.class);
		if (temp != null) {
			result = temp;
		}

		return result;
	}

	public static SalesModel.SalesDetailsHotelResult getHotelDetails(SalesDetailsHotelRequest req, Context context) {
		SalesModel.SalesDetailsHotelResult result = model.new SalesDetailsHotelResult();
		result.ErrorMessage = "发生错误";
		result.Successed = false;

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		String url = "/Sales/Details";
		// The request's fields become the query parameters.
		String value = HttpUtil.getJsonWithParams(url, JsonUtil.toParamMap(req));
		if (value == null) {
			return result;
		}

		SalesModel.SalesDetailsHotelResult temp = JsonUtil.fromJson(value, SalesModel.SalesDetailsHotelResult.class);
		if (temp != null) {
			result = temp;
			// Both image lists are replaced by their prefixed forms; this runs only for a parsed
			// result, since the default failure result has no URLs.
			result.BigImageUrls = UrlUtil.prefixUrls(result.BigImageUrls);
			result.ImageUrls = UrlUtil.prefixUrls(result.ImageUrls);
		}

		return result;
	}

	public static SalesModel.SalesMapResult getSalesMap(SalesIndexRequest req, Context context) {
		SalesModel.SalesMapResult result = model.new SalesMapResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		// The map always asks for page 0 whatever the caller set, and this write lands on the
		// caller's object, so req.PageIndex reads 0 afterward.
		req.PageIndex = 0;
		// As with the paging calls, a Limit of 0 becomes 100; this also changes the caller's
		// request.
		if (req.Limit == 0) {
			req.Limit = 100;
		}

		// The map is built after the PageIndex and Limit changes, so it carries the adjusted
		// values.
		Map<String, String> args = JsonUtil.toParamMap(req);

		// 组装URL及参数，获得json对象

		String url = "/Sales/Map";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}

		SalesModel.SalesMapResult temp = JsonUtil.fromJson(value, SalesModel.SalesMapResult.class);
		if (temp != null) {
			result = temp;
			// Each hotel in the list has its URL fields rewritten in place rather than being
			// replaced.
			UrlUtil.prefixUrlFieldsInList(result.Hotels);
		}

		return result;
	}

	public static SalesModel.SalesRoomsOfDetailsResult getRoomsOfDetails(SalesRoomsOfDetailsRequest req, Context context) {
		SalesModel.SalesRoomsOfDetailsResult result = model.new SalesRoomsOfDetailsResult();
		result.ErrorMessage = "发生错误";
		result.Successed = false;

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		// Only Limit is defaulted here; PageIndex is sent as the caller set it, unlike getSalesMap
		// and getSalesIndex.
		if (req.Limit == 0) {
			req.Limit = 100;
		}

		// 组装URL及参数，获得json对象
		String url = "/Sales/RoomsOfDetails";
		String value = HttpUtil.getJsonWithParams(url, JsonUtil.toParamMap(req));
		if (value == null) {
			return result;
		}

		SalesModel.SalesRoomsOfDetailsResult temp = JsonUtil.fromJson(value, SalesModel.SalesRoomsOfDetailsResult.class);
		if (temp != null) {
			result = temp;
			// Room entries get the same in-place URL prefixing that hotel lists get.
			UrlUtil.prefixUrlFieldsInList(result.Rooms);
		}

		return result;
	}

	public static SalesModel.SalesCityListResult getCityList(int pageIndex, int limit, Context context) {
		SalesModel.SalesCityListResult result = model.new SalesCityListResult();
		result.ErrorMessage = "发生错误";
		result.Successed = false;

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		// A limit of 0 becomes 100, as in the other paging calls.
		if (limit == 0) {
			limit = 100;
		}

		// 组装URL及参数，获得json对象
		Map<String, String> args = new HashMap<String, String>();
		args.put("pageIndex", String.valueOf(pageIndex));
		args.put("limit", String.valueOf(limit));

		String url = "/Sales/CityList";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}

		SalesModel.SalesCityListResult temp = JsonUtil.fromJson(value, SalesModel.SalesCityListResult.class);
		if (temp != null) {
			result = temp;
		}

		return result;
	}

	public static SalesModel.SalesIndexResult getSalesIndex(SalesIndexRequest req, Context context) {
		SalesModel.SalesIndexResult result = model.new SalesIndexResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}
		// Like getSalesMap, this resets the caller's PageIndex to 0 and defaults Limit to 100
		// before flattening the request.
		req.PageIndex = 0;
		if (req.Limit == 0) {
			req.Limit = 100;
		}

		Map<String, String> args = JsonUtil.toParamMap(req);

		// 组装URL及参数，获得json对象

		String url = "/Sales/Index/";
		String value = HttpUtil.getJsonWithParams(url, args);

		if (value == null) {
			return result;
		}
		SalesModel.SalesIndexResult temp = JsonUtil.fromJson(value, SalesModel.SalesIndexResult.class);
		if (temp != null) {
			result = temp;
			// Hotel URLs are prefixed in place, matching getSalesMap.
			UrlUtil.prefixUrlFieldsInList(result.Hotels);
		}

		return result;
	}

	/**
	 * Uses the same request and result types as getRoomsOfDetails, only against the contract rooms
	 * endpoint, with identical Limit defaulting and room URL prefixing.
	 */
	public static SalesModel.SalesRoomsOfDetailsResult getContractRooms(SalesRoomsOfDetailsRequest req, Context context) {
		SalesModel.SalesRoomsOfDetailsResult result = model.new SalesRoomsOfDetailsResult();
		result.ErrorMessage = "发生错误";
		result.Successed = false;

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		if (req.Limit == 0) {
			req.Limit = 100;
		}

		// 组装URL及参数，获得json对象
		String url = "/contracts/rooms";
		String value = HttpUtil.getJsonWithParams(url, JsonUtil.toParamMap(req));
		if (value == null) {
			return result;
		}

		SalesModel.SalesRoomsOfDetailsResult temp = JsonUtil.fromJson(value, SalesModel.SalesRoomsOfDetailsResult.class);
		if (temp != null) {
			result = temp;
			UrlUtil.prefixUrlFieldsInList(result.Rooms);
		}

		return result;
	}
	

}
