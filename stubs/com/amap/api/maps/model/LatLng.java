// Stand-in for the AMap SDK's LatLng: a latitude and longitude in degrees, as the app reads them.
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
