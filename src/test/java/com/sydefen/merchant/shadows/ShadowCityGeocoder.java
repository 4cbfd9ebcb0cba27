package com.sydefen.merchant.shadows;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for tests: every place lies in the city a test names (none by default).
 */
@Implements(Geocoder.class)
public class ShadowCityGeocoder {
    public static String city;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<Address>();
        // The coordinates and maxResults are ignored, so every location maps to the same city.
        if (city != null) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(city);
            addresses.add(address);
        }
        return addresses;
    }
}
