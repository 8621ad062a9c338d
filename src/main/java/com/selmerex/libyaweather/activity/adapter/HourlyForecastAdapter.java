package com.selmerex.libyaweather.activity.adapter;

/**
 * Only kept as a field type in HourlyForecast; the hourly list uses HourlyForecastListAdapter.
 */
public class HourlyForecastAdapter {
}
