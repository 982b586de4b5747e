// Stand-in for the AMap SDK's LocationManagerProxy: hands requests on to the device's
// android.location.LocationManager and calls the listener on the main thread. AMap's combined
// "lbs" provider becomes the network and GPS providers, whichever the device has. A request first
// answers with the newest last known fix, if any, then with each new fix. Without location
// permission nothing is delivered. getInstance gives each caller its own proxy.
package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private static final String LBS = "lbs";

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Relay> relays = new HashMap<AMapLocationListener, Relay>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy(activity.getApplicationContext());
    }

    /** Replaces any request listener already has with this one. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       AMapLocationListener listener) {
        removeUpdates(listener);
        final Relay relay = new Relay(listener);
        relays.put(listener, relay);

        final String[] providers = (LBS.equals(provider) ?
                new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER } :
                new String[] { provider });
        Location newest = null;
        for (String name : providers) {
            try {
                manager.requestLocationUpdates(name, minTime, minDistance, relay, Looper.getMainLooper());
                final Location last = manager.getLastKnownLocation(name);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (IllegalArgumentException e) {
                // The device has no such provider.
            } catch (SecurityException e) {
                // No location permission.
            }
        }
        if (newest != null) {
            final Location first = newest;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    relay.onLocationChanged(first);
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        final Relay relay = relays.remove(listener);
        if (relay != null) {
            relay.active = false;
            manager.removeUpdates(relay);
        }
    }

    /** Ends every request made through this proxy. */
    public void destory() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(relays.keySet())) {
            removeUpdates(listener);
        }
    }

    private static final class Relay implements LocationListener {

        private final AMapLocationListener listener;
        boolean active = true;

        Relay(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (active) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (active) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (active) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (active) {
                listener.onProviderDisabled(provider);
            }
        }
    }
}
