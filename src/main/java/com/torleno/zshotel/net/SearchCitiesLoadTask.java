/*
 * Background job that fetches the search city list and posts the whole result to the cache's
 * handler with what code 5, even when it is null.
 */
package com.torleno.zshotel.net;

import android.os.Message;

import com.torleno.zshotel.api.SearchService;
import com.torleno.zshotel.model.SearchModel;

class SearchCitiesLoadTask implements Runnable {
	final DataCache cache;
	
	SearchCitiesLoadTask(DataCache cache)
	{
		this.cache = cache;
	}
	
	@Override
	public void run()
	{
		SearchModel.MobileCityListResult cityListResult = SearchService.getCityList(cache.context);
		
		Message msg = Message.obtain(cache.handler, 5);
		msg.obj = cityListResult;
		msg.sendToTarget();
	}
}
