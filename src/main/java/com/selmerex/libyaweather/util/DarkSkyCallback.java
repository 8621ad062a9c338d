/*
 * Receives Dark Sky results: success and network-problem pass nested DarkSkyWeatherDetail lists,
 * failure passes nothing, with no current-weather call.
 */
package com.selmerex.libyaweather.util;

import com.selmerex.libyaweather.base.array.DarkSkyWeatherDetail;

import java.util.ArrayList;

public interface DarkSkyCallback {
    void onSuccess(ArrayList<ArrayList<DarkSkyWeatherDetail>> weatherDetailList);
    void onNetworkProblem(ArrayList<ArrayList<DarkSkyWeatherDetail>> weatherDetailList);
    void onFailure();
}
