// Stand-in for the AMap SDK's CameraUpdate: a camera move made by CameraUpdateFactory, either to
// a point and zoom or to fit a box into the view.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move, for a view of width x height pixels. */
    CameraPosition apply(int width, int height, float density) {
        if (bounds == null) {
            return new CameraPosition(target, clamp(zoom));
        }
        final double west = Projection.x(bounds.southwest.longitude);
        final double east = Projection.x(bounds.northeast.longitude);
        final double north = Projection.y(bounds.northeast.latitude);
        final double south = Projection.y(bounds.southwest.latitude);
        final double world = Projection.WORLD_DP * density;
        final double zoomX = fitZoom(Math.max(1, width - 2 * padding), (east - west) * world);
        final double zoomY = fitZoom(Math.max(1, height - 2 * padding), (south - north) * world);
        final LatLng center = new LatLng(Projection.latitude((north + south) / 2),
                                         Projection.longitude((west + east) / 2));
        return new CameraPosition(center, clamp((float) Math.min(zoomX, zoomY)));
    }

    private static double fitZoom(int pixels, double worldPixelsAtZoom0) {
        return worldPixelsAtZoom0 > 0 ? Math.log(pixels / worldPixelsAtZoom0) / Math.log(2) : MAX_ZOOM;
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
