/*
 * Gesture listener that classifies each scroll step as horizontal or vertical by comparing the X
 * and Y distances, holding the NotInterceptLayout it was built for.
 */
package com.torleno.zshotel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HorizontalScrollDetector extends GestureDetector.SimpleOnGestureListener {
	final NotInterceptLayout layout;
	
	HorizontalScrollDetector(NotInterceptLayout layout) {
		this.layout = layout;
	}
	
	@Override  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{  
        // Vertical wins only when strictly larger: distanceX 5 and distanceY -8 give false, and 6
        // with 6 gives true.
        if (Math.abs(distanceX) < Math.abs(distanceY))
        	return false;  
        return true;
    }
}
