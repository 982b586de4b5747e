// Stand-in for the AMap SDK's VisibleRegion: the box of the map the view shows.
package com.amap.api.maps.model;

public class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
