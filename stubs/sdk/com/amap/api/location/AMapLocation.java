/*
 * Stand-in for the AMap location SDK's AMapLocation: an Android fix with the city of its place.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String city;
    private final AMapException exception;

    public AMapLocation(Location location, String city, int errorCode) {
        super(location);
        this.city = city;
        this.exception = new AMapException(errorCode);
    }

    public String getCity() {
        return city;
    }

    public AMapException getAMapException() {
        return exception;
    }
}
