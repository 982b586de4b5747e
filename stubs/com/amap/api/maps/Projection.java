// Stand-in for the AMap SDK's Projection: turns map points into view pixels and back for one
// camera position and view size (a snapshot; ask AMap.getProjection() again after the camera
// moves). Web Mercator, with the whole world WORLD_DP dp wide at zoom 0. That is a quarter of a
// tiled map's scale, so that at the zoom the app uses (15) a phone-sized view shows about 5 km
// across: the hotels near the search point, not only those within a few hundred metres.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {

    static final double WORLD_DP = 64;
    private static final double MAX_LATITUDE = 85.05;

    private final double scale;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float density) {
        scale = WORLD_DP * density * Math.pow(2, camera.zoom);
        centerX = x(camera.target.longitude) * scale;
        centerY = y(camera.target.latitude) * scale;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) * scale - centerX + width / 2.0),
                         (int) Math.round(y(latLng.latitude) * scale - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(at(0, height), at(width, 0)));
    }

    /** The point under a view pixel; the pixel may lie outside the view. */
    LatLng at(double screenX, double screenY) {
        return new LatLng(latitude((centerY + screenY - height / 2.0) / scale),
                          longitude((centerX + screenX - width / 2.0) / scale));
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double y(double latitude) {
        final double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * y))) - Math.PI / 2);
    }
}
