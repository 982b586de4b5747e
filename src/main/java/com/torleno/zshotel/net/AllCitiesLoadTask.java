/*
 * Background job that fetches the sales city list through the cache's context and posts its
 * AllCities list to the cache's handler with what code 1.
 */
package com.torleno.zshotel.net;

import android.os.Message;

import com.torleno.zshotel.api.SalesApi;
import com.torleno.zshotel.model.SalesModel;

class AllCitiesLoadTask implements Runnable {
	final DataCache cache;
	
	AllCitiesLoadTask(DataCache cache)
	{
		this.cache = cache;
	}
	
	@Override
	public void run()
	{
		SalesModel.SalesCityListResult cityListResult = SalesApi.getCityList(1, 10, cache.context);
		
		Message msg = Message.obtain(cache.handler, 1);
		// A null result sends nothing.
		if (cityListResult != null)
		{
			msg.obj = cityListResult.AllCities;
			msg.sendToTarget();
		}
	}
}
