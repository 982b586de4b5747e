/*
 * Loads the next page of recommendations on a worker thread and posts it to the fragment's handler
 * as message 1, which appends it.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.RoomInfoListStyle;

import java.util.List;

class NextPageLoadRunnable implements Runnable {

	final RecommendFragment fragment;
	
	NextPageLoadRunnable(RecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		
		// The page number is advanced before the request, so a failed or empty page is still
		// skipped on the next tap.
		fragment.pageIndex = fragment.pageIndex + 1;
		
		List<RoomInfoListStyle> moreItems = fragment.loadRecommends(fragment.pageIndex);
		// Message 1 appends to the list, unlike message 0, which replaces it.
		Message msg = fragment.handler.obtainMessage(1);
		msg.obj = moreItems;
		msg.sendToTarget();
	}
}
