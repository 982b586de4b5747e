/*
 * Keeps ancestors from intercepting touches on this layout. Every event goes to a GestureDetector
 * driven by HorizontalScrollDetector, and when that returns true the direct parent is asked not to
 * intercept.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class NotInterceptLayout extends RelativeLayout {
	private GestureDetector gestureDetector;
	
	public NotInterceptLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new HorizontalScrollDetector(this));
	}
	
	public NotInterceptLayout(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new HorizontalScrollDetector(this));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev))
            getParent().requestDisallowInterceptTouchEvent(true);
		
		// Keep the fifth ancestor from intercepting touches
		ViewParent parent = getParent();
		// The view must sit at least five levels deep, because a null ancestor here throws; the
		// request is sent on every event.
		ViewParent moreParent0 = parent.getParent();
		ViewParent moreParent1 = moreParent0.getParent();
		ViewParent moreParent2 = moreParent1.getParent();
		ViewParent moreParent3 = moreParent2.getParent();
		moreParent3.requestDisallowInterceptTouchEvent(true);
		
		return super.dispatchTouchEvent(ev);
	}
}
