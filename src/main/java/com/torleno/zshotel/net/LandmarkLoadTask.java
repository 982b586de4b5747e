/*
 * Background job that fetches landmark options for the request's city. It posts them to the
 * cache's handler with what code 4 and the city's index in arg1, even when the result is null.
 */
package com.torleno.zshotel.net;

import android.os.Message;

import com.torleno.zshotel.api.SearchService;
import com.torleno.zshotel.model.SearchModel;

class LandmarkLoadTask implements Runnable {
	final LandmarkLoadRequest request;

    LandmarkLoadTask(LandmarkLoadRequest request) {
        this.request = request;
    }
    
    @Override
    public void run() {
    	SearchModel.SearchLandmarkOptionsResult options = SearchService.getLandmarkOptions(this.request.cityName, this.request.cache.context);
    	
		Message msg = Message.obtain(this.request.cache.handler, 4);
		msg.arg1 = this.request.index;
		msg.obj = options;
		msg.sendToTarget();
    }
}
