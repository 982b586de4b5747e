// Stand-in for the AMap search SDK's GeocodeSearch (AMap's server): reverse geocoding handed on to
// android.location.Geocoder on a background thread, answered on the main thread with
// onRegeocodeSearched(result, 0), or (null, NOT_FOUND) when the Geocoder has no address or fails.
// The query's radius and coordinate type are not used. Every search of an application asks the
// same Geocoder, getGeocoder(context), so a run can set its answers (Robolectric's ShadowGeocoder
// keeps them per instance).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    /** Coordinate type of AMap's own (offset) coordinates. */
    public static final String AMAP = "amap";

    private static final int SUCCESS = 0;
    private static final int NOT_FOUND = 1;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The Geocoder that the searches of context's application ask. */
    public static synchronized Geocoder getGeocoder(Context context) {
        final Context application = context.getApplicationContext();
        if (geocoder == null || geocoderContext != application) {
            geocoder = new Geocoder(application);
            geocoderContext = application;
        }
        return geocoder;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult found = null;
                try {
                    final List<Address> addresses = getGeocoder(context).getFromLocation(
                            query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        found = new RegeocodeResult(new RegeocodeAddress(addresses.get(0)));
                    }
                } catch (IOException e) {
                    found = null;
                } catch (IllegalArgumentException e) {
                    found = null;
                }
                final RegeocodeResult result = found;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, result != null ? SUCCESS : NOT_FOUND);
                        }
                    }
                });
            }
        }).start();
    }
}
