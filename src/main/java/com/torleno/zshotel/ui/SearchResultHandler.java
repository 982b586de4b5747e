/*
 * Applies reverse-geocode results posted by SearchResultFragment to that fragment. Message 0
 * stores the address as currentAddress and triggers refreshNearbyResults only when the city is
 * non-empty. Messages that arrive after the fragment has been garbage-collected are dropped.
 */
package com.torleno.zshotel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SearchResultHandler extends Handler {  
	WeakReference<SearchResultFragment> fragmentRef;
	// 以弱引用持有fragment，防止内存泄露
    SearchResultHandler(SearchResultFragment fragment) {
         fragmentRef = new WeakReference<SearchResultFragment>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        final SearchResultFragment theFragment = fragmentRef.get();
        if(null == theFragment)
        	return;
        
        switch (message.what) {
        case 0:
        	if (message != null) {
                Bundle bundle = message.getData();
                String city = bundle != null ? bundle.getString("city") : "";
                // currentAddress is updated even when no city came back, but only a non-empty city
                // starts the nearby refresh.
                theFragment.currentAddress = bundle != null ? bundle.getString("address") : "";
                
                if (city != null && !city.isEmpty()) {
        			theFragment.refreshNearbyResults();
        		}
            }
        	break;
        }
    }  
}
