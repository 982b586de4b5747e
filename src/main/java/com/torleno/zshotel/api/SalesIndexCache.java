/*
 * Keeps one process-wide cache of recommendation index responses, keyed by the request's
 * toString() and valid for 30 minutes. getInstance lazily creates the singleton; getSalesIndex
 * checks the cache before the connectivity test, so a fresh entry is served even offline, and on a
 * miss fetches /Recommends/Index, prefixes hotel URLs, and stores the result with its fetch time.
 * Every instance method is synchronized, so concurrent callers wait for one another, including
 * during the network request. clearCache empties the map so the next call refetches.
 */
package com.torleno.zshotel.api;

import android.content.Context;
import android.util.Pair;

import com.torleno.zshotel.model.RecommendModel.RecommendsIndexRequest;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.net.DateUtil;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;
import com.torleno.zshotel.net.UrlUtil;

import java.util.HashMap;

public final class SalesIndexCache {
	private static SalesIndexCache instance;
	private SalesModel salesModel;
	/**
	 * Maps a request key to a pair of (time stored in millis, parsed result).
	 */
	private volatile HashMap<String, Pair<Long, SalesModel.SalesIndexResult>> cache;

	private SalesIndexCache() {

	}

	/**
	 * The constructor is empty, so the model and map are set here, under the class lock, the first
	 * time only.
	 */
	public synchronized static SalesIndexCache getInstance() {
		if (SalesIndexCache.instance == null) {
			SalesIndexCache.instance = new SalesIndexCache();
			SalesIndexCache.instance.salesModel = new SalesModel();
			SalesIndexCache.instance.cache = new HashMap<>();
		}
		return SalesIndexCache.instance;
	}

	public synchronized SalesModel.SalesIndexResult getSalesIndex(RecommendsIndexRequest req, Context ctx) {
		SalesModel.SalesIndexResult result = salesModel.new SalesIndexResult();
		result.ErrorMessage = "网络连接错误";
		result.Successed = false;

		// cached entries stay valid for 30 minutes
		if (cache != null) {
			Pair<Long, SalesModel.SalesIndexResult> value = cache.get(req.toString());
			if (value != null) {
				// 1000*60*30 = 1,800,000 ms; an entry stored at 5,000,000 is served while now is
				// below 6,800,000. An expired entry is not removed, only overwritten by the next
				// successful parse.
				if (value.first + (1000 * 60 * 30) > DateUtil.getNowMillis()) {
					// The cached object itself is returned, so every caller receives the same
					// instance until it expires.
					return value.second;
				}
			}
		}

		HttpDownloader http = HttpDownloader.getInstance(ctx);
		if (http.isConnected() == false) {
			return result;
		}

		String url = "/Recommends/Index";
		String value = HttpUtil.getJsonWithParams(url, JsonUtil.toParamMap(req));
		if (value == null) {
			return result;
		}

		SalesModel.SalesIndexResult temp = JsonUtil.fromJson(value, SalesModel.SalesIndexResult.class);
		if (temp != null) {
			result = temp;
			UrlUtil.prefixUrlFieldsInList(result.Hotels);
			// Any reply that parses is cached, even one with Successed=false; null replies and
			// parse failures leave the cache untouched.
			cache.put(req.toString(), Pair.create(DateUtil.getNowMillis(), result));
		}

		return result;
	}

	public synchronized void clearCache() {
		if (cache != null) {
			cache.clear();
		}
	}

}
