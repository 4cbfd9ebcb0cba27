/*
 * Stand-in for the AMap location SDK's LocationManagerProxy. It hands on the fixes of Android's
 * own LocationManager: "lbs" is the network provider (and GPS too when enabled), a negative
 * minTime asks for one fix, and each fix reaches the listener as an AMapLocation with error code
 * 0 and the city that Android's Geocoder gives for that place.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationManagerProxy {
    private final Context context;
    private final LocationManager locationManager;
    private final List<LocationListener> registered = new ArrayList<LocationListener>();
    private boolean gpsEnable = true;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean gpsEnable) {
        this.gpsEnable = gpsEnable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        List<String> providers = new ArrayList<String>();
        providers.add("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
        if (gpsEnable && !providers.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        for (String androidProvider : providers) {
            LocationListener forward = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(new AMapLocation(location, cityOf(location), 0));
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                    listener.onStatusChanged(p, status, extras);
                }

                @Override
                public void onProviderEnabled(String p) {
                    listener.onProviderEnabled(p);
                }

                @Override
                public void onProviderDisabled(String p) {
                    listener.onProviderDisabled(p);
                }
            };
            registered.add(forward);
            if (minTime < 0) {
                locationManager.requestSingleUpdate(androidProvider, forward, Looper.getMainLooper());
            } else {
                locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, forward,
                        Looper.getMainLooper());
            }
        }
    }

    /** Stops every update this proxy asked for. */
    public void destroy() {
        for (LocationListener forward : registered) {
            locationManager.removeUpdates(forward);
        }
        registered.clear();
    }

    private String cityOf(Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            android.util.Log.e("LocationManagerProxy", String.valueOf(e.getMessage()));
        }
        return null;
    }
}
