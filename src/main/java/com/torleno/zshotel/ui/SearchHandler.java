/*
 * Delivers worker and geocoder results to SearchFragment on the handler's thread: message 0
 * carries the city list, message 1 the located city and address. It holds the fragment through a
 * weak reference and drops messages once the fragment is gone.
 */
package com.torleno.zshotel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.SearchModel;

import java.lang.ref.WeakReference;

class SearchHandler extends Handler
{
	WeakReference<SearchFragment> fragmentRef = null;
	
	SearchHandler(SearchFragment fragment)
	{
		fragmentRef = new WeakReference<SearchFragment>(fragment);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		String error = null;
		
		SearchFragment fragment = fragmentRef.get();
		if (fragment == null) return;
		
		switch (msg.what)
		{
		// City list from CityListLoader; a failed result shows its ErrorMessage, a null one a
		// generic toast, while the fragment still has its activity.
		case 0:
			if (msg.obj != null)
			{
				fragment.cityListResult = (SearchModel.MobileCityListResult)msg.obj;
				if (fragment.cityListResult != null && fragment.cityListResult.Successed) fragment.refreshNearbyAddress();
				else error = fragment.cityListResult.ErrorMessage;
			}
			else error = "发生错误";
			if (error != null && fragment.getActivity() != null)
			{
				Toast.makeText(fragment.getActivity().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
			break;
			
		// Stores city and address even when empty but refreshes only for a non-empty city; an
		// empty string, unlike null, also stops refreshNearbyAddress from sending more
		// reverse-geocode queries.
		case 1:
			if (msg != null)
			{
				Bundle msgData = msg.getData();
				String city, address;
				if (msgData != null) city = msgData.getString("city"); else city = "";
				if (msgData != null) address = msgData.getString("address"); else address = "";
				
				fragment.currentCity = city;
				fragment.currentAddress = address;
				
				if (city != null && !city.isEmpty()) fragment.refreshNearbyAddress();
			}
			
		default:
			break;
		}
	}
}
