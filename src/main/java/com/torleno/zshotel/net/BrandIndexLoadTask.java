/*
 * Background job that fetches the hotel brand list and, when the call returns a result, posts its
 * Brands list to the cache's handler with what code 3. A null result posts nothing.
 */
package com.torleno.zshotel.net;

import android.os.Message;

import com.torleno.zshotel.api.SalesApi;
import com.torleno.zshotel.model.MobileModel;

import java.util.List;

class BrandIndexLoadTask implements Runnable {
	final DataCache cache;
	
	BrandIndexLoadTask(DataCache cache)
	{
		this.cache = cache;
	}
	
	@Override
	public void run()
	{
		MobileModel.MobileBrandListResult brandList = SalesApi.getBrandList(1, 10, cache.context);
		
		if (brandList != null)
		{
			List<MobileModel.HotelBrandIndexModel> indexes = brandList.Brands;
			Message msg = Message.obtain(cache.handler, 3);
			msg.obj = indexes;
			msg.sendToTarget();
		}
	}
}
