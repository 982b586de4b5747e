// Stand-in for the AMap SDK's AMapLocationListener: android's LocationListener plus a callback
// taking the AMap fix, which is the one LocationManagerProxy calls with each location.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
