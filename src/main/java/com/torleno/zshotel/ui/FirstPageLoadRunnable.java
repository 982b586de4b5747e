/*
 * Loads the first page of recommendations on a worker thread and hands the list to the fragment's
 * handler as message 0.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.RoomInfoListStyle;

import java.util.List;

class FirstPageLoadRunnable implements Runnable {

	final RecommendFragment fragment;
	
	FirstPageLoadRunnable(RecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Resets paging, so later "more" loads continue from page 2.
		fragment.pageIndex = 1;
		List<RoomInfoListStyle> hotels = fragment.loadRecommends(fragment.pageIndex);
		
		// The list goes back through the handler, which runs on the thread that created it, so the
		// worker never touches views. It may be null if the model returned no list.
		Message msg = fragment.handler.obtainMessage(0);
		msg.obj = hotels;
		msg.sendToTarget();
	}
}
