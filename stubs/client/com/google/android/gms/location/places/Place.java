// Stand-in for Google's Places SDK place (play-services-places is no longer served): a picked place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();

    /** Always a String. */
    CharSequence getAddress();

    LatLng getLatLng();
}
