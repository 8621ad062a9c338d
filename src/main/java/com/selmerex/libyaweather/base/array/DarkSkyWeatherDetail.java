/*
 * Extends WeatherDetail with Dark Sky text fields, a nested hourly list and a mutable selection
 * flag. The short constructor fills the fields. The long one chains to it and then replaces the
 * default empty hourly list with the list it is given. Apart from select, nothing changes after
 * construction. select is the one flag DarkSkyAdapter reads to colour a day and writes when a day
 * is tapped.
 */
package com.selmerex.libyaweather.base.array;

import java.util.ArrayList;

/**
 * A Dark Sky entry: the common fields plus the details the Dark Sky screen shows. Today's daily
 * entry also carries today's hourly entries in weatherDetails.
 */
public class DarkSkyWeatherDetail extends WeatherDetail {
    /**
     * All values are stored as given, as strings. Nothing here parses or checks them.
     */
    String dewPoint, sunRise, sunSet, rainChances, stormChances, pressure, maxTemp, maxTime, minTemp, minTime;
    /**
     * Starts as an empty list, so an entry built with the short constructor returns an empty list,
     * not null, from getWeatherDetails.
     */
    ArrayList<DarkSkyWeatherDetail> weatherDetails = new ArrayList<>();
    /**
     * Every entry starts unselected. DarkSkyAdapter clears and sets the flag on the first entry of
     * each day.
     */
    boolean select = false;

    public DarkSkyWeatherDetail(String cityName, String name, String temp, String humidity, String wind, int icon, String dateTime, boolean isNight,
                                String dewPoint, String sunRise, String sunSet, String rainChances, String stormChances, String pressure,
                                String maxTemp, String maxTime, String minTemp, String minTime) {
        super(cityName, name, temp, humidity, wind, icon, dateTime, isNight);
        this.dewPoint = dewPoint;
        this.sunRise = sunRise;
        this.sunSet = sunSet;
        this.rainChances = rainChances;
        this.stormChances = stormChances;
        this.pressure = pressure;
        this.maxTemp = maxTemp;
        this.maxTime = maxTime;
        this.minTemp = minTemp;
        this.minTime = minTime;
    }

    public DarkSkyWeatherDetail(String cityName, String name, String temp, String humidity, String wind, int icon, String dateTime, boolean isNight,
                                String dewPoint, String sunRise, String sunSet, String rainChances, String stormChances, String pressure,
                                String maxTemp, String maxTime, String minTemp, String minTime, ArrayList<DarkSkyWeatherDetail> weatherDetails) {
        this(cityName, name, temp, humidity, wind, icon, dateTime, isNight, dewPoint, sunRise, sunSet, rainChances, stormChances, pressure,
                maxTemp, maxTime, minTemp, minTime);
        // The given list replaces the default one. If null is passed, getWeatherDetails returns
        // null.
        this.weatherDetails = weatherDetails;
    }

    public String getDewPoint() {
        return dewPoint;
    }

    public String getSunRise() {
        return sunRise;
    }

    public String getSunSet() {
        return sunSet;
    }

    public String getRainChances() {
        return rainChances;
    }

    public String getStormChances() {
        return stormChances;
    }

    public String getPressure() {
        return pressure;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public String getMinTime() {
        return minTime;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by a caller are seen here.
     */
    public ArrayList<DarkSkyWeatherDetail> getWeatherDetails() {
        return weatherDetails;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
