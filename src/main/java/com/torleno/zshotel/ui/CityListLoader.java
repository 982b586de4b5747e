/*
 * Fetches the city list on a worker thread and hands the result to the fragment's handler as
 * message 0, so the UI update runs on the handler's thread.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.SearchService;
import com.torleno.zshotel.model.SearchModel;

class CityListLoader implements Runnable
{
	final SearchFragment fragment;
	
	CityListLoader(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		SearchModel.MobileCityListResult cityListResult = SearchService.getCityList(fragment.getActivity().getApplicationContext());
		Message msg = fragment.handler.obtainMessage(0);
		msg.obj = cityListResult;
		msg.sendToTarget();
	}
}
