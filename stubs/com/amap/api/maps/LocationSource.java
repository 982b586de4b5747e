// Stand-in for the AMap SDK's LocationSource: what the app implements to feed the map the
// device's location. AMap.setMyLocationEnabled(true) activates it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    public interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
