package com.selmerex.libyaweather.config;

/**
 * Values are public static and not final, so callers can read or replace them at runtime.
 */
public class Settings {

    // OpenWeatherMap API key
    public static String OPEN_WEATHER_MAP_API_KEY = "YOUR_OPEN_WEATHER_MAP_API_KEY";

    // Dark Sky API key
    public static String DARK_SKY_API_KEY = "YOUR_DARK_SKY_API_KEY";

    // Test device id's
    public static String ADMOB_TEST_DEVICE_ID = "";

    // AdMob app id
    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    // AdMob interstitial ad unit id
    public static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    // Privacy policy address
    public static String PRIVACY_POLICY_URL = "https://example.com/privacy";
}
