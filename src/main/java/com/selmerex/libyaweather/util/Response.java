/*
 * Wraps a list of AllPlaces for Gson under the JSON key allPlacesArrayList.
 */
package com.selmerex.libyaweather.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Response {
    @Expose
    @SerializedName("allPlacesArrayList")
    ArrayList<AllPlaces> allPlacesArrayList = new ArrayList<>();

    /**
     * Keeps the given list itself in place of the empty default, so passing null makes the getter
     * return null.
     */
    public Response(ArrayList<AllPlaces> allPlacesArrayList) {
        this.allPlacesArrayList = allPlacesArrayList;
    }

    public ArrayList<AllPlaces> getAllPlacesArrayList() {
        return allPlacesArrayList;
    }
}
