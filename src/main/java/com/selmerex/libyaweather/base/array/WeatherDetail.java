/*
 * Holds one forecast entry's display values: strings, an icon drawable id and a night flag, all
 * fixed at construction. getDate and getTime split dateTime at its first space. getNameofDay
 * parses the date part back into a Date, using the app's date pattern, and formats it as a
 * weekday. When the date part does not parse, it falls back to the raw date text. The class is
 * Serializable, so every field travels with it.
 */
package com.selmerex.libyaweather.base.array;

import com.selmerex.libyaweather.util.Constant;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One weather entry. dateTime is "yyyy-MM-dd HH:mm:ss"; getDate and getTime are its two parts.
 */
public class WeatherDetail implements Serializable {
    String cityName, name, temp, humidity, wind;
    int icon;
    String dateTime;
    boolean isNight;

    public WeatherDetail(String cityName, String name, String temp, String humidity, String wind, int icon, String dateTime, boolean isNight) {
        this.cityName = cityName;
        this.name = name;
        this.temp = temp;
        this.humidity = humidity;
        this.wind = wind;
        this.icon = icon;
        this.dateTime = dateTime;
        this.isNight = isNight;
    }

    public String getCityName() {
        return cityName;
    }

    public String getName() {
        return name;
    }

    public String getTemp() {
        return temp;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWind() {
        return wind;
    }

    public int getIcon() {
        return icon;
    }

    public String getDateTime() {
        return dateTime;
    }

    public boolean isNight() {
        return isNight;
    }

    public String getDate() {
        // Returns everything before the first space. A dateTime with no space is returned whole,
        // and a null dateTime throws.
        return dateTime.split(" ")[0];
    }

    public String getTime() {
        // With no space, indexOf gives -1 and the substring starts at 0, so the whole text is
        // returned.
        return dateTime.substring(dateTime.indexOf(' ') + 1);
    }

    /**
     * Full name of the entry's weekday, in the default locale.
     */
    public String getNameofDay() {
        try {
            SimpleDateFormat format = new SimpleDateFormat(Constant.DateFormat.date, Locale.getDefault());
            // Only the date part is parsed, because the date pattern has no time fields.
            return new SimpleDateFormat("EEEE", Locale.getDefault()).format(format.parse(getDate()));
        } catch (ParseException e) {
            // An unparseable date, such as an empty text, is returned as it is instead of a
            // weekday.
            return getDate();
        }
    }
}
