package com.selmerex.libyaweather.start;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays the device's geocoder: every Geocoder, also the one SmartLocation's service makes, finds
 * the city set here at any coordinates (none while it is null).
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {
    public static String city;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        if (city != null) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(city);
            address.setAddressLine(0, city);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            addresses.add(address);
        }
        return addresses;
    }
}
