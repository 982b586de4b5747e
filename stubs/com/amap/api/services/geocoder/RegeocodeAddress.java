// Stand-in for the AMap search SDK's RegeocodeAddress, read from an android.location.Address:
// city = locality (else admin area), district = sub-locality, street number = thoroughfare and
// sub-thoroughfare (null when the Address has neither). Texts are never null; missing ones are "".
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {

    private final String city;
    private final String district;
    private final StreetNumber streetNumber;

    RegeocodeAddress(Address address) {
        city = text(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
        district = text(address.getSubLocality());
        streetNumber = (address.getThoroughfare() == null && address.getSubThoroughfare() == null) ? null :
                new StreetNumber(text(address.getThoroughfare()), text(address.getSubThoroughfare()));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
