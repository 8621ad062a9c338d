/*
 * Collects the app's fixed texts, preference keys, date patterns and shared static coordinates. It
 * also holds static helpers for logging, toasts, progress dialogs, greetings, date text, reverse
 * geocoding, summary sentences and weather icons. Icon choice runs in two steps. First, each
 * gettingWeatherIcon overload turns its source, either an OpenWeatherMap condition id or a Dark
 * Sky icon text, into one of seven condition words. Then icon maps that word, together with a
 * night flag, to a drawable. The night flag comes from the hour of a "yyyy-MM-dd HH:mm:ss" text
 * through isNightHour, and for Dark Sky points also from a "night" suffix.
 */
package com.selmerex.libyaweather.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.widget.Toast;
import android.zetterstrom.com.forecast.models.DataPoint;

import az.openweatherapi.model.gson.current_day.CurrentWeather;
import az.openweatherapi.model.gson.five_day.WeatherForecastElement;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.base.DataCollector;
import com.selmerex.libyaweather.base.array.NightDecision;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Texts, keys and shared values of the app, and the helpers the screens and CreateBuilder share.
 */
public class Constant {

    /**
     * Display texts and unit suffixes appended to values. wind, pressure and okta carry a leading
     * space; celcious and percent do not, so they join the number directly.
     */
    public static class Tags {
        public static final String goodMorning = "Good Morning";
        public static final String goodAfterNoon = "Good Afternoon";
        public static final String goodNight = "Good Night";
        public static final String hourlyForecast = "Hourly Forecast";
        public static final String addLocationText = "Add Location";
        public static final String celcious = "°C";
        public static final String percent = "%";
        public static final String wind = " m/s";
        public static final String pressure = " hPa";
        public static final String okta = " okta";
        public static final String weatherReportFailure = "Could not get the weather report";
        public static final String dweatherReportFailure = "Could not get the Dark Sky weather report";
        public static final String internetConnectivity = "No internet connection, showing the last forecast";
        public static final String cacheNotAvail = "No internet connection and no saved forecast";
        public static final String locationSelector_selected = "Selected location:";
        public static final String locationSelector_unselected = "No location selected";
        public static final String loading = "Loading...";
        public static final String builderCreation = "Builder";
        public static final String successfully = "Created successfully";
        public static final String minTemp = "Temperature";
        public static final String locationTag = "Forecast";
        public static final String locationTagOne = "Forecast Same Day";
        public static final String locationTagTwo = "Forecast Next Day";
        public static final String locationTagThree = "Forecast Last Entry";
    }

    /**
     * Preference keys. Each value equals its field name.
     */
    public static class SharedPref {
        public static final String caches = "caches";
        public static final String darkSkyCaches = "darkSkyCaches";
        public static final String allLocation = "allLocation";
        public static final String savedLocationName = "savedLocationName";
        public static final String currentLatitude = "currentLatitude";
        public static final String currentLongitude = "currentLongitude";
        public static final String autoLocationName = "autoLocationName";
        public static final String weather_map = "weather_map";
        public static final String app_theme = "app_theme";
        public static final String hourly_data = "hourly_data";
        public static final String widget = "widget";
    }

    /**
     * The place whose weather is shown; 0, 0 means not known yet.
     */
    public static class Coordinates {
        /**
         * Static mutable state, shared by the whole process. It starts at 0.0, 0.0 and null until
         * something assigns it.
         */
        public static double latitude, longitude;
        public static String cityName;
    }

    /**
     * Two separate choice sets share the values 0 and 1: the forecast kind and the list or pager
     * layout. Compare a value only with constants from its own set.
     */
    public static class Type {
        public static final int CURRENT_FORECASTING = 0;
        public static final int FIVE_DAYS_FORECASTING = 1;
        public static final int LIST = 0;
        public static final int PAGER = 1;
    }

    public static class IntentName {
        public static final String hourlyData = "hourlyData";
    }

    /**
     * The date pattern matches the part of a dateTime stamp before the space, which is what
     * WeatherDetail.getNameofDay relies on.
     */
    public static class DateFormat {
        public static final String date = "yyyy-MM-dd";
        public static final String time = "HH:mm";
    }

    /**
     * The full stamp pattern written by DateToStringConverter. isNightHour and clock read fixed
     * character positions of this same layout.
     */
    static final String dateTime = "yyyy-MM-dd HH:mm:ss";

    public static void Logger(String tag, String msg) {
        // String.valueOf makes a null msg log as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Toaster(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static ACProgressFlower showDialog(Context context, String text) {
        // The dialog is already shown when it is returned; the caller keeps it in order to dismiss
        // it.
        ACProgressFlower dialog = new ACProgressFlower(context, text);
        dialog.show();
        return dialog;
    }

    /**
     * The greeting for the hour now: morning from 5 to 11, afternoon from 12 to 17, night otherwise.
     */
    public static String todayDateIntoType() {
        // Examples: hour 11 gives morning, 12 gives afternoon, 18 gives night and 4 gives night.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 12) {
            return Tags.goodMorning;
        } else if (hour >= 12 && hour < 18) {
            return Tags.goodAfterNoon;
        }
        return Tags.goodNight;
    }

    public static String todayDate() {
        return DateToStringConverter(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or "" for a missing date.
     */
    public static String DateToStringConverter(Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe and so
        // cannot be shared.
        return new SimpleDateFormat(dateTime, Locale.getDefault()).format(date);
    }

    public static boolean isToday(Date date) {
        // Both dates are reduced to their day text in the default time zone, so any two moments on
        // the same calendar day match, whatever the hour.
        SimpleDateFormat format = new SimpleDateFormat(DateFormat.date, Locale.getDefault());
        return format.format(date).equals(format.format(new Date()));
    }

    /**
     * The locality of the first address the device geocoder finds, or null when it finds none.
     */
    public static String getCityNameByCoordinates(Context context, double latitude, double longitude) {
        try {
            // Geocoder lookups are synchronous, so this call blocks its thread. The locality of
            // the found address can itself be null.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            Logger("Geocoder", e.getMessage());
        }
        return null;
    }

    /**
     * The one-sentence overview of a day. Rain or not follows precipitation ("rain" or "no"); an
     * hourly entry has no high and low, so isHourly leaves them out.
     */
    public static String StringCreator(String summary, String temp, String cityName, String precipitation, String maxTemp, String maxTime,
                                       String minTemp, String minTime, String prefix, boolean isHourly) {
        // The prefix comes first. Example with an empty prefix, summary "Clear", city "City", temp
        // "25", precipitation "rain" and isHourly true: "Clear in City, 25°C. Rain is likely."
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(summary).append(" in ").append(cityName).append(", ").append(temp).append(Tags.celcious).append(". ");
        // precipitation must not be null. Any value other than "rain", including "snow", gives the
        // no-rain sentence.
        builder.append(precipitation.equals("rain") ? "Rain is likely." : "No rain is expected.");
        if (!isHourly) {
            // clock reduces each stamp to "HH:mm", or to "" when the text is shorter than 16
            // characters.
            builder.append(" High of ").append(maxTemp).append(Tags.celcious).append(" at ").append(clock(maxTime))
                    .append(", low of ").append(minTemp).append(Tags.celcious).append(" at ").append(clock(minTime)).append(".");
        }
        return builder.toString();
    }

    public static int gettingWeatherIconForList(CurrentWeather currentWeather) {
        // Only the first weather condition is read, and the day icon is always used.
        return icon(condition(currentWeather.getWeather().get(0).getId()), false);
    }

    public static NightDecision gettingWeatherIcon(CurrentWeather currentWeather, String dateText, int index, boolean hourly, boolean current, boolean daily) {
        // Night is decided only by the hour of dateText; the other parameters do not affect the
        // result.
        boolean night = isNightHour(dateText);
        return new NightDecision(icon(condition(currentWeather.getWeather().get(0).getId()), night), night);
    }

    public static NightDecision gettingWeatherIcon(WeatherForecastElement element, String dateText, int index, boolean hourly, boolean current, boolean daily) {
        boolean night = isNightHour(dateText);
        return new NightDecision(icon(condition(element.getWeather().get(0).getId()), night), night);
    }

    /**
     * The flags pick the point: hourly at index, the current one, or daily at index. A daily
     * point stands for the whole day, so it is never night.
     */
    public static NightDecision gettingWeatherIcon(DataCollector dataCollector, String dateText, int index, boolean hourly, boolean current, boolean daily) {
        DataPoint point;
        // hourly is tested before current, so when both are true the hourly point wins. When
        // neither is true, the daily point at index is used.
        if (hourly) {
            point = dataCollector.getDataBlock().getDataPoints().get(index);
        } else if (current) {
            point = dataCollector.getDataPoint();
        } else {
            point = dataCollector.getDailyWeather().getDataPoints().get(index);
        }
        // A missing icon text is treated as "", which ends in the cloudy icon below.
        String text = point.getIcon() == null ? "" : point.getIcon();
        // Example: "clear-night" with daily false gives night true and the clear-night drawable.
        // The same text with daily true gives the clear-day drawable.
        boolean night = !daily && (text.endsWith("night") || isNightHour(dateText));
        String condition;
        if (text.startsWith("clear")) {
            condition = "clear";
        } else if (text.startsWith("partly")) {
            condition = "partly";
        } else if (text.equals("rain") || text.equals("snow") || text.equals("fog") || text.equals("thunderstorm")) {
            condition = text;
        } else if (text.equals("sleet")) {
            condition = "snow";
        } else {
            condition = "cloudy";
        }
        return new NightDecision(icon(condition, night), night);
    }

    /**
     * OpenWeatherMap condition codes: 2xx thunderstorm, 3xx and 5xx rain, 6xx snow, 7xx fog, 800
     * clear, 801-802 partly cloudy, 803-804 cloudy.
     */
    static String condition(Integer id) {
        // A null id is treated as 804, which gives cloudy. Examples: 500 gives rain, 741 gives fog
        // and 801 gives partly. Any code below 300 counts as thunderstorm.
        int code = id == null ? 804 : id;
        if (code < 300) {
            return "thunderstorm";
        } else if (code < 600) {
            return "rain";
        } else if (code < 700) {
            return "snow";
        } else if (code < 800) {
            return "fog";
        } else if (code == 800) {
            return "clear";
        } else if (code <= 802) {
            return "partly";
        }
        return "cloudy";
    }

    /**
     * Only clear and partly have night drawables, so the night flag is ignored for every other
     * word. Unknown words fall back to cloudy.
     */
    static int icon(String condition, boolean night) {
        switch (condition) {
            case "clear":
                return night ? R.drawable.weather_clear_night : R.drawable.weather_clear_day;
            case "partly":
                return night ? R.drawable.weather_partly_cloudy_night : R.drawable.weather_partly_cloudy_day;
            case "rain":
                return R.drawable.weather_rain;
            case "snow":
                return R.drawable.weather_snow;
            case "fog":
                return R.drawable.weather_fog;
            case "thunderstorm":
                return R.drawable.weather_thunderstorm;
            default:
                return R.drawable.weather_cloudy;
        }
    }

    /**
     * Night is before 6:00 and from 18:00, by the hour of a "yyyy-MM-dd HH:mm:ss" text.
     */
    static boolean isNightHour(String dateText) {
        // Characters 11 and 12 are the hour in the stamp layout. A null or shorter text counts as
        // day. Example: an hour of "19" is night, while "06" is day. Non-digits at that position
        // throw NumberFormatException.
        if (dateText == null || dateText.length() < 13) {
            return false;
        }
        int hour = Integer.parseInt(dateText.substring(11, 13));
        return hour < 6 || hour >= 18;
    }

    static String clock(String dateText) {
        // Characters 11 to 15 are the "HH:mm" part of the stamp.
        return dateText != null && dateText.length() >= 16 ? dateText.substring(11, 16) : "";
    }
}
