/*
 * Keeps one process-wide instance that owns the app's SharedPreferences file, named after the
 * app_name string resource, and wraps every read and write of the stored weather caches,
 * locations, coordinates and display flags. Each getter first calls settingPref, which re-reads
 * all cached fields from the preferences, and then returns just one of them, so a getter always
 * reflects the latest committed value. Each saver writes one key and commits synchronously. Since
 * preferences is only assigned in onCreate, every getter and saver depends on onCreate having run
 * first.
 */
package com.selmerex.libyaweather;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.selmerex.libyaweather.base.ThreadHandeler;
import com.selmerex.libyaweather.util.Constant;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyApplication extends Application {

    /**
     * Set by the no-argument constructor and again in onCreate, and handed out by getInstance to
     * callers without a Context.
     */
    private static MyApplication mInstance;
    public SharedPreferences preferences;
    public String prefName;
    Context context;
    String caches, darkSkyCaches, savedLocation, location, autoLocationName;
    Double latitude, longitude;
    boolean isSecondTheme, isHourlyData ,isOpenWeatherMap;
    public MyApplication(){
        mInstance = this;
    }

    /**
     * Only stores the given context; it neither assigns mInstance nor opens preferences, so an
     * object built this way has a null preferences field.
     */
    public MyApplication(Context con){
        context = con;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before OneSignal initialises, so an exception thrown during that setup already
        // reaches this handler.
        Thread.setDefaultUncaughtExceptionHandler(new ThreadHandeler());
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        mInstance=this;
        prefName = getResources().getString(R.string.app_name);
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static synchronized MyApplication getInstance(){
        return mInstance;
    }


    // Reloads every cached field from the shared preferences.
    void settingPref() {
        caches = preferences.getString(Constant.SharedPref.caches, null);
        darkSkyCaches = preferences.getString(Constant.SharedPref.darkSkyCaches, null);
        location=preferences.getString(Constant.SharedPref.allLocation, null);
        savedLocation=preferences.getString(Constant.SharedPref.savedLocationName, null);
        // Coordinates are stored as strings, so they are parsed back here; with no stored value
        // both come back as 0.0.
        latitude=Double.parseDouble(preferences.getString(Constant.SharedPref.currentLatitude, "0.0"));
        longitude=Double.parseDouble(preferences.getString(Constant.SharedPref.currentLongitude, "0.0"));
        autoLocationName=preferences.getString(Constant.SharedPref.autoLocationName, null);
        isOpenWeatherMap=preferences.getBoolean(Constant.SharedPref.weather_map, false);
        // The theme flag defaults to true when never saved, unlike the other two flags, which
        // default to false.
        isSecondTheme = preferences.getBoolean(Constant.SharedPref.app_theme, true);
        isHourlyData = preferences.getBoolean(Constant.SharedPref.hourly_data, false);
    }


    public String gettingCaches(){
        settingPref();
        return caches;
    }

    public String gettingDarkSkyCaches(){
        settingPref();
        return darkSkyCaches;
    }

    public String gettingLocation(){
        settingPref();
        return location;
    }

    public Double gettingLatitude(){
        settingPref();
        return latitude;
    }

    public Double gettingLongitude(){
        settingPref();
        return longitude;
    }

    public String gettingSavedLocation(){
        settingPref();
        return savedLocation;
    }

    public boolean gettingWeatherMap(){
        settingPref();
        return isOpenWeatherMap;
    }

    public boolean gettingSecondTheme(){
        settingPref();
        return isSecondTheme;
    }

    public String getAutoLocationName(){
        settingPref();
        return autoLocationName;
    }

    public boolean gettingHourlyData(){
        settingPref();
        return isHourlyData;
    }

    public void savingAutoLocationName(String s){
        SharedPreferences.Editor pref=preferences.edit();
        pref.putString(Constant.SharedPref.autoLocationName, s);
        // commit writes synchronously, so a getter called right after this sees the new value
        // through settingPref.
        pref.commit();
    }

    public void savingCaches(String cache){
        SharedPreferences.Editor pref=preferences.edit();
        pref.putString(Constant.SharedPref.caches, cache);
        pref.commit();
    }

    /**
     * Double overload: stores the coordinates as strings under the latitude and longitude keys;
     * the String overload below writes a different key, allLocation.
     */
    public void savingLocation(Double latitude, Double longitude){
        SharedPreferences.Editor pref=preferences.edit();
        pref.putString(Constant.SharedPref.currentLatitude, String.valueOf(latitude));
        pref.putString(Constant.SharedPref.currentLongitude, String.valueOf(longitude));
        pref.commit();
    }

    public void savingSelectedLocation(String location){
        SharedPreferences.Editor pref=preferences.edit();
        pref.putString(Constant.SharedPref.savedLocationName, location);
        pref.commit();
    }

    /**
     * Removes the key rather than storing an empty value, so gettingSavedLocation returns null
     * afterwards.
     */
    public void clearSelectedLocation(){
        SharedPreferences.Editor pref=preferences.edit();
        pref.remove(Constant.SharedPref.savedLocationName);
        pref.commit();
    }

    public void savingCachesDarkSky(String caches){
        SharedPreferences.Editor pref=preferences.edit();
        pref.putString(Constant.SharedPref.darkSkyCaches, caches);
        pref.commit();
    }

    public void savingLocation(String location){
        SharedPreferences.Editor pref=preferences.edit();
        pref.putString(Constant.SharedPref.allLocation, location);
        pref.commit();
    }

    public void savingWeatherMap(boolean weatherMap){
        SharedPreferences.Editor pref = preferences.edit();
        pref.putBoolean(Constant.SharedPref.weather_map, weatherMap);
        pref.commit();
    }

    public void savingSecondTheme(boolean secondTheme){
        SharedPreferences.Editor pref = preferences.edit();
        pref.putBoolean(Constant.SharedPref.app_theme, secondTheme);
        pref.commit();
    }

    // Stores the current formatted time under its own widget key.
    public void savingWidget() {
        SharedPreferences.Editor pref = preferences.edit();
        pref.putString(Constant.SharedPref.widget, new SimpleDateFormat(Constant.DateFormat.time, Locale.getDefault()).format(new Date()));
        pref.commit();
    }

    public void savingHourlyData(boolean hourlyData){
        SharedPreferences.Editor pref = preferences.edit();
        pref.putBoolean(Constant.SharedPref.hourly_data, hourlyData);
        pref.commit();
    }

}
