// Stand-in for the AMap SDK's Marker: a point on the map with an icon, title, snippet and an
// object the app hangs on it. AMap.addMarker makes them; each has its own hashCode, counted up
// from 1, so the app can key markers by it.
package com.amap.api.maps.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Marker {

    private static final AtomicInteger lastId = new AtomicInteger();

    private final int id = lastId.incrementAndGet();
    private final List<Marker> owner;
    private final Runnable onChange;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private Object object;

    /**
     * Made by AMap.addMarker: owner is the map's marker list, which remove() leaves, and onChange
     * tells the map to redraw.
     */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        if (owner.remove(this)) {
            onChange.run();
        }
    }

    public void destroy() {
        remove();
        icon = null;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return this == other;
    }
}
