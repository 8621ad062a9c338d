/*
 * Gson model for one place the user added. Each field is marked @Expose and serialized under a
 * name equal to the field name, so it is written and read under that key, even by a Gson set to
 * handle only exposed fields.
 */
package com.selmerex.libyaweather.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place the user added: its coordinates, city and address.
 */
public class AllPlaces {
    @Expose
    @SerializedName("latitude")
    double latitude;
    @Expose
    @SerializedName("longitude")
    double longitude;
    @Expose
    @SerializedName("cityName")
    String cityName;
    @Expose
    @SerializedName("address")
    String address;

    public AllPlaces(double latitude, double longitude, String cityName, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityName = cityName;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }
}
