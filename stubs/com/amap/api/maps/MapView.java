// Stand-in for the AMap SDK's MapView: a renderer, not rebuilt here. A FrameLayout (so layouts can
// hold it) that owns an AMap, draws a plain background with the visible markers' icons (anchored
// at their bottom centre) and the my-location icon, shows a marker's info window above it, and
// turns touches into taps (marker, info window or map click) and drags (camera moves).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

public class MapView extends FrameLayout {

    private static final int LAND_COLOR = 0xFFEDEAE2;
    /** Size of the touch target of a marker whose icon can't be had. */
    private static final int DEFAULT_ICON_DP = 24;

    private final AMap map;
    private final int touchSlop;
    private boolean loaded;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private View infoWindow;
    private Marker infoWindowMarker;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, since the map is already built in the constructor, unlike the
     * SDK's MapView, whose onCreate sets up the map and restores its saved state.
     */
    public void onCreate(Bundle savedInstanceState) { }

    /** The map keeps its camera itself, so there is nothing to save here, as onCreate restores nothing. */
    public void onSaveInstanceState(Bundle outState) { }

    /**
     * Empty here, whereas the SDK's onResume resumes map rendering after a pause.
     */
    public void onResume() { }

    /**
     * Empty here, whereas the SDK's onPause pauses map rendering while the host is paused.
     */
    public void onPause() { }

    /** Ends the map: deactivates its location source, drops markers; no listener is called after. */
    public void onDestroy() {
        hideInfoWindow();
        map.destroy();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    void onMarkersChanged() {
        if (infoWindowMarker != null && !map.markers.contains(infoWindowMarker)) {
            hideInfoWindow();
        }
        invalidate();
    }

    void onCameraMoved() {
        invalidate();
        if (infoWindow != null) {
            requestLayout();
        }
    }

    void showInfoWindow(final Marker marker, View window) {
        hideInfoWindow();
        if (window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.performInfoWindowClick(marker);
            }
        });
        infoWindow = window;
        infoWindowMarker = marker;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            map.loaded();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            // Centred above the marker's icon.
            final RectF icon = iconRect(infoWindowMarker, map.getProjection());
            final int width = infoWindow.getMeasuredWidth();
            final int height = infoWindow.getMeasuredHeight();
            final int windowLeft = Math.round(icon.centerX()) - width / 2;
            final int windowTop = Math.round(icon.top) - height;
            infoWindow.layout(windowLeft, windowTop, windowLeft + width, windowTop + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat fill stands in for the whole map, whereas the SDK's MapView draws map tiles under
        // the markers.
        canvas.drawColor(LAND_COLOR);
        final Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            final Bitmap icon = bitmap(marker.getIcon());
            if (marker.isVisible() && icon != null) {
                final RectF rect = iconRect(marker, projection);
                canvas.drawBitmap(icon, rect.left, rect.top, null);
            }
        }
        final Location here = map.myLocation;
        final MyLocationStyle style = map.getMyLocationStyle();
        final Bitmap hereIcon = (style == null ? null : bitmap(style.getMyLocationIcon()));
        if (here != null && hereIcon != null) {
            final Point point = projection.toScreenLocation(new LatLng(here.getLatitude(), here.getLongitude()));
            canvas.drawBitmap(hereIcon, point.x - hereIcon.getWidth() / 2f, point.y - hereIcon.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // Only one-pointer taps and drags are handled, so pinching does not zoom as it does on the
        // SDK's map.
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (dragging) {
                map.dragBy(x - lastX, y - lastY);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                map.dragEnded();
            } else {
                tap(x, y);
            }
            dragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                map.dragEnded();
            }
            dragging = false;
            break;
        default:
            break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void tap(float x, float y) {
        final Projection projection = map.getProjection();
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            final Marker marker = map.markers.get(i);
            if (marker.isVisible() && iconRect(marker, projection).contains(x, y)) {
                map.performMarkerClick(marker);
                return;
            }
        }
        map.performMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }

    /** Where marker's icon is drawn: its bottom centre on the marker's point. */
    private RectF iconRect(Marker marker, Projection projection) {
        final Bitmap icon = bitmap(marker.getIcon());
        final float fallback = DEFAULT_ICON_DP * density();
        final float width = (icon == null ? fallback : icon.getWidth());
        final float height = (icon == null ? fallback : icon.getHeight());
        final Point point = projection.toScreenLocation(marker.getPosition());
        return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
    }

    private Bitmap bitmap(BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getBitmap(getContext());
    }
}
