/*
 * Wraps the hotel search endpoints: each public call checks connectivity through HttpDownloader,
 * fills defaults into the request, fetches JSON with HttpUtil and parses it with JsonUtil into a
 * SearchModel result. Any failed step returns a prebuilt result with Successed false and a default
 * error message, rather than throwing or returning null. The three hotel searches pass their
 * Hotels list through UrlUtil before returning. The city list is kept in a static cache after its
 * first successful parse. distance is a standalone helper that needs no network.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;
import com.torleno.zshotel.net.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public final class SearchService {

	/**
	 * Used only as the enclosing instance for creating SearchModel's inner result classes with
	 * searchModel.new.
	 */
	private static SearchModel searchModel = new SearchModel();
	
	/**
	 * Set only by getCityList after a parse succeeds. It is read and written only inside that
	 * synchronized method, so concurrent callers all get the same cached object.
	 */
	private static SearchModel.MobileCityListResult cachedCityList = null;

	private static double toRadians(double degrees)
    {
        return Math.PI * degrees / 180.0;
    }
 
    // Great-circle distance between two coordinates, rounded to meters
    public static double distance(double lat1, double lng1, double lat2, double lng2)
    {
        // Haversine formula with the radius in kilometres; the result is scaled to metres and
        // rounded. Example: (0,0) to (0,1) gives b ≈ 0.0174533 rad, so s ≈ 0.0174533 × 6378.137 ≈
        // 111.3195 km, returned as 111319.0.
        double EARTH_RADIUS = 6378.137;
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
 
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 1000);
        return s;
    }

	/**
	 * Once any call has parsed a response, that list is returned, even if its Successed is false.
	 * Failures are not cached, so the next call retries. Because the method is synchronized, a
	 * slow request blocks other callers until it finishes.
	 */
	public static synchronized SearchModel.MobileCityListResult getCityList(Context context) {
		if (cachedCityList != null)
			return cachedCityList;

		SearchModel.MobileCityListResult result = searchModel.new MobileCityListResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageIndex", String.valueOf(1));
		// Page 1 with a limit of Integer.MAX_VALUE asks for every city in one response.
		paramMap.put("limit", String.valueOf(Integer.MAX_VALUE));

		String responseString = HttpUtil.getJsonWithParams("/m/CityList",
				paramMap);

		if (responseString == null) {
			return result;
		}

		SearchModel.MobileCityListResult parsed = JsonUtil.fromJson(responseString,
				SearchModel.MobileCityListResult.class);

		if (parsed == null) {
			return result;
		}

		cachedCityList = parsed;

		return parsed;
	}

	public static SearchModel.SearchLandmarkOptionsResult getLandmarkOptions(String cityname, Context context) {
		SearchModel.SearchLandmarkOptionsResult result = searchModel.new SearchLandmarkOptionsResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cityName", cityname);

		String responseString = HttpUtil.getJsonWithParams("/Search/LandmarkOptions",
				paramMap);

		if (responseString == null) {
			return result;
		}

		SearchModel.SearchLandmarkOptionsResult parsed = JsonUtil.fromJson(responseString,
				SearchModel.SearchLandmarkOptionsResult.class);

		if (parsed == null) {
			return result;
		}

		return parsed;
	}

	/**
	 * The PriceTo default is written back into the caller's req object, so a request that is
	 * reused later already carries Integer.MAX_VALUE.
	 */
	public static SearchModel.SearchMapResult searchMap(SearchModel.SearchMapRequest req, Context context) {
		SearchModel.SearchMapResult result = searchModel.new SearchMapResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		// No upper price bound given
		if (req.PriceTo == 0)
			req.PriceTo = Integer.MAX_VALUE;

		String responseString = HttpUtil.getJsonWithParams("/Search/Map",
				JsonUtil.toParamMap(req));

		if (responseString == null) {
			return result;
		}

		SearchModel.SearchMapResult parsed = JsonUtil.fromJson(responseString,
				SearchModel.SearchMapResult.class);

		if (parsed == null) {
			return result;
		}

		// Hotel entries go through UrlUtil.prefixUrlFieldsInList before the caller sees them;
		// searchList and searchNearby do the same.
		UrlUtil.prefixUrlFieldsInList(parsed.Hotels);

		return parsed;
	}

	public static SearchModel.SearchResult searchList(SearchModel.SearchListRequest req, Context context) {
		SearchModel.SearchResult result = searchModel.new SearchResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		if (req.PriceTo == 0)
			req.PriceTo = Integer.MAX_VALUE;

		// A Limit of 0 becomes a page size of 10; negative values are sent unchanged.
		if (req.Limit == 0)
			req.Limit = 10;

		String responseString = HttpUtil.getJsonWithParams("/Search/Index",
				JsonUtil.toParamMap(req));

		if (responseString == null) {
			return result;
		}

		SearchModel.SearchResult parsed = JsonUtil.fromJson(responseString,
				SearchModel.SearchResult.class);

		if (parsed == null) {
			return result;
		}

		UrlUtil.prefixUrlFieldsInList(parsed.Hotels);

		return parsed;
	}

	public static SearchModel.SearchResult searchNearby(SearchModel.SearchNearbyRequest req, Context context) {
		SearchModel.SearchResult result = searchModel.new SearchResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (!HttpDownloader.getInstance(context).isConnected()) {
			return result;
		}

		if (req.PriceTo == 0)
			req.PriceTo = Integer.MAX_VALUE;

		if (req.Limit == 0)
			req.Limit = 10;

		String responseString = HttpUtil.getJsonWithParams("/search/nearby",
				JsonUtil.toParamMap(req));

		if (responseString == null) {
			return result;
		}

		SearchModel.SearchResult parsed = JsonUtil.fromJson(responseString,
				SearchModel.SearchResult.class);

		if (parsed == null) {
			return result;
		}

		UrlUtil.prefixUrlFieldsInList(parsed.Hotels);

		return parsed;
	}

}
