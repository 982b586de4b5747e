package com.torleno.zshotel.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

/**
 * Watches touches over a map and reports tapMarkerKey when a touch is released inside tapBounds,
 * placed relative to a marker's screen point.
 */
public class MapWrapperLayout extends FrameLayout {

    private AMap map;
    private OnMarkerTapListener tapListener = null;
    private int tapMarkerKey;
    private LatLng tapPosition = null;
    private Rect tapBounds = null;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
   public void release () {
	   map = null;
	   tapListener = null;
   }
   
    public void attach(AMap map, OnMarkerTapListener listener) {
        this.map = map;
        tapListener = listener;
    }
    
    /**
     * bounds are pixel offsets from the marker's screen point. They must be non-null whenever
     * pointPosition is non-null.
     */
    public void setTapTarget (LatLng pointPosition, int markerKey, Rect bounds) {
    	tapPosition = pointPosition;
    	tapMarkerKey = markerKey;
    	tapBounds = bounds;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
            
            if (event.getAction() == MotionEvent.ACTION_UP && tapPosition != null && map != null) {
                // Get map projection, to transform geographical coordinates into screen coordinates (pixels).
                Projection projection = map.getProjection();

                // Obtain screen coordinates that correspond to the geographical coordinates (LatLng).
                Point infoWinMarkerScreenPos = projection.toScreenLocation(tapPosition);

                // Offset of the release from the marker. With the marker at (300,500) and a
                // release at (320,460), the offset is (20,-40): inside bounds of left -50, top
                // -80, right 50, bottom 0.
                int infoWindowClickX = (int) event.getX() - infoWinMarkerScreenPos.x;
                int infoWindowClickY = (int) event.getY() - infoWinMarkerScreenPos.y;

                if (tapBounds.left <= infoWindowClickX && tapBounds.right >= infoWindowClickX &&
                		tapBounds.top <= infoWindowClickY && tapBounds.bottom >= infoWindowClickY) {
                    // Touch released inside the target bounds
                    tapListener.onMarkerTapped(tapMarkerKey);
                }
            }
        // The event is always passed on, so the map still gets its gestures.
        return super.dispatchTouchEvent(event);
    }
}
