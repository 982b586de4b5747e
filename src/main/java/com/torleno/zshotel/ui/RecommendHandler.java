/*
 * Receives the lists loaded by RecommendFragment's worker threads and applies them on the
 * handler's thread. Message 0 replaces the items with page 1 and ends the pull-to-refresh. Message
 * 1 appends a further page. Both then call showContent to restore the footer.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.model.RoomInfoListStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class RecommendHandler extends Handler {

	/**
	 * A weak reference, so a pending message does not keep a destroyed fragment in memory.
	 */
	WeakReference<RecommendFragment> fragmentRef;

	RecommendHandler(RecommendFragment fragment) {
		this.fragmentRef = new WeakReference<RecommendFragment>(fragment);
	}
	
    @Override
		  public void handleMessage(Message msg) {
    	
    	  // If the fragment has already been collected, the message is dropped.
    	  RecommendFragment fragment = fragmentRef.get();
    	  if (fragment == null)
    		  return;
    	  
    	  // Only the values 0 and 1 are handled. Any other value falls through and does nothing.
    	  switch (msg.what) {
    	  case 0:
    		  
    		  // A null list skips the replace entirely, so the old items and the loading animation
    		  // remain, but the refresh indicator below is still cleared.
    		  if (msg.obj != null) {
    			  List<RoomInfoListStyle> hotels = (List<RoomInfoListStyle>)msg.obj;
    			  if (hotels == null)
    				  hotels = new ArrayList<RoomInfoListStyle>();
    			  
		          fragment.items.clear();
		          fragment.items.addAll(hotels);
		          fragment.adapter.notifyDataSetChanged();
		          fragment.showContent();
    		  }
        	  
	          // The refresh indicator is ended even when no list arrived.
	          if (fragment.listView != null)
	              fragment.listView.onRefreshComplete();
        	  break;
    	  // An empty or null page leaves the items untouched, yet the footer is still restored, so
    	  // the user can tap "more" again.
    	  case 1:
    		  List<RoomInfoListStyle> moreItems = (List<RoomInfoListStyle>)msg.obj;
    		  if (moreItems == null)
    			  moreItems = new ArrayList<RoomInfoListStyle>();
    		  if (!moreItems.isEmpty()) {
        		  fragment.items.addAll(moreItems);
        		  fragment.adapter.notifyDataSetChanged();
    		  }
        	  // Stops the footer animation and shows the button again, whatever the page held.
        	  fragment.showContent();
    		  break;
    	  }
    }
}
