/*
 * Fetches pages of contract hotels from /Contracts/Index and keeps each successful page in memory
 * for 30 minutes, keyed by the request's toString. queryContracts checks the cache first and calls
 * ApiCall.get only on a miss or an expired entry. Only a successful reply has its hotel URL fields
 * prefixed and is stored, so a failure is retried on the next call. Every method is synchronized
 * on the single instance, and clearCache drops all pages.
 */
package com.torleno.zshotel.api;

import android.content.Context;
import android.util.Pair;

import com.torleno.zshotel.model.ContractsModel;
import com.torleno.zshotel.net.DateUtil;
import com.torleno.zshotel.net.JsonUtil;
import com.torleno.zshotel.net.UrlUtil;

import java.util.HashMap;

/**
 * The company's contract hotels, one page per request string, kept for 30 minutes like
 * SalesIndexCache. The server knows the company from the session cookie.
 */
public final class ContractsRepository {
	private static ContractsRepository instance;
	private ContractsModel contractsModel = new ContractsModel();
	/**
	 * Maps a request string to the pair (time stored in ms, result); an expired entry stays here
	 * until it is overwritten or cleared.
	 */
	private HashMap<String, Pair<Long, ContractsModel.ContractsIndexResult>> cache = new HashMap<>();

	private ContractsRepository() {

	}

	public synchronized static ContractsRepository getInstance() {
		if (instance == null) {
			instance = new ContractsRepository();
		}
		return instance;
	}

	public synchronized ContractsModel.ContractsIndexResult queryContracts(
			ContractsModel.ContractsIndexRequest req, Context ctx) {
		Pair<Long, ContractsModel.ContractsIndexResult> value = cache.get(req.toString());
		// An entry is fresh while its stored time plus 1,800,000 ms is later than now. If it was
		// stored at t=0, a query at 29 minutes is served from cache and a query at 30 minutes or
		// later refetches.
		if (value != null && value.first + (1000 * 60 * 30) > DateUtil.getNowMillis()) {
			return value.second;
		}

		ContractsModel.ContractsIndexResult result = ApiCall.get("/Contracts/Index",
				JsonUtil.toParamMap(req), contractsModel.new ContractsIndexResult(),
				ContractsModel.ContractsIndexResult.class, ctx);
		if (result.Successed) {
			// Prefixing happens before caching, and cache hits return early, so a cached result is
			// never prefixed a second time.
			UrlUtil.prefixUrlFieldsInList(result.Hotels);
			cache.put(req.toString(), Pair.create(DateUtil.getNowMillis(), result));
		}
		return result;
	}

	public synchronized void clearCache() {
		cache.clear();
	}
}
