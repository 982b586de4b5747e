/*
 * Background job that fetches the price options and, when the call returns a result, posts its
 * Options list to the cache's handler with what code 2. A null result posts nothing.
 */
package com.torleno.zshotel.net;

import android.os.Message;

import com.torleno.zshotel.api.SalesApi;
import com.torleno.zshotel.model.SalesModel;

import java.util.List;

class PriceOptionLoadTask implements Runnable {
	final DataCache cache;
	
	PriceOptionLoadTask(DataCache cache)
	{
		this.cache = cache;
	}
	
	@Override
	public void run()
	{
		SalesModel.PriceOptionsResult priceOptionsResult = SalesApi.getPriceOptions(cache.context);
		if (priceOptionsResult != null)
		{
			List<SalesModel.PriceOption> options = priceOptionsResult.Options;
			
			Message msg = Message.obtain(cache.handler, 2);
			msg.obj = options;
			msg.sendToTarget();
		}
	}
}
