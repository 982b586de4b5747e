// Stand-in for the AMap SDK's map object: a renderer, not rebuilt here. It keeps the markers, the
// camera and the listeners, and calls the app's listeners the way the map would: onMapLoaded once
// the MapView is laid out; onCameraChange and onCameraChangeFinish after moveCamera (posted to the
// main thread) and while / after the user drags the view; onMarkerClick, then the info window
// (from the InfoWindowAdapter) unless the listener consumed the click; onInfoWindowClick; onMapClick.
// A tap on the MapView does these, and performMarkerClick, performInfoWindowClick and
// performMapClick let a caller do them directly. With setMyLocationEnabled(true) it activates the
// LocationSource and draws the location it is given.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** True consumes the click; false lets the map open the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        /** The whole window for the marker, or null to ask getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Where the camera starts: Beijing, zoomed to show the city. */
    private static final CameraPosition START = new CameraPosition(new LatLng(39.9087, 116.3975), 10);

    /** Drawn in this order, the last on top. */
    final List<Marker> markers = new ArrayList<Marker>();

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable markersChanged = new Runnable() {
        @Override
        public void run() {
            view.onMarkersChanged();
        }
    };
    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.invalidate();
                }
            };

    private CameraPosition camera = START;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    Location myLocation;
    private boolean destroyed;

    AMap(MapView view) {
        this.view = view;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** A snapshot for the present camera and view size. */
    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight(), view.density());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, markers, markersChanged);
        markers.add(marker);
        view.onMarkersChanged();
        return marker;
    }

    /** A copy of the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
        view.onMarkersChanged();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(view.mapWidth(), view.mapHeight(), view.density());
        view.onCameraMoved();
        final CameraPosition moved = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && locationSource != null) {
            locationSource.activate(locationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
        if (!enabled) {
            myLocation = null;
        }
        view.invalidate();
    }

    /** Clicks marker as a tap on it would. Returns what the click listener returned. */
    public boolean performMarkerClick(Marker marker) {
        view.hideInfoWindow();
        final boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed && infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window != null) {
                view.showInfoWindow(marker, window);
            }
        }
        return consumed;
    }

    /** Clicks marker's info window as a tap on it would. */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** Clicks the map at latLng, off any marker, as a tap there would: closes the info window. */
    public void performMapClick(LatLng latLng) {
        view.hideInfoWindow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** The view has its size: onMapLoaded follows on the main thread. */
    void loaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** A drag moved the map by dx, dy pixels. */
    void dragBy(float dx, float dy) {
        final Projection projection = getProjection();
        camera = new CameraPosition(projection.at(view.mapWidth() / 2.0 - dx, view.mapHeight() / 2.0 - dy),
                                    camera.zoom);
        view.onCameraMoved();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void dragEnded() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
        destroyed = true;
        markers.clear();
    }
}
