/*
 * Receives weather results: success and network-problem both pass nested WeatherDetail lists,
 * failure passes nothing, and current weather arrives as one WeatherDetail.
 */
package com.selmerex.libyaweather.util;

import com.selmerex.libyaweather.base.array.WeatherDetail;

import java.util.ArrayList;

public interface Callbacks {
    void onSuccess(ArrayList<ArrayList<WeatherDetail>> weatherDetailList);
    void onNetworkProblem(ArrayList<ArrayList<WeatherDetail>> weatherDetailList);
    void onFailure();
    void onCurrentWeather(WeatherDetail weatherDetail);
}
