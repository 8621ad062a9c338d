/*
 * Static helpers that take a Context: two report device state (an active network connection, an
 * enabled location provider) and three launch intents that share the app's store link, open its
 * store page for rating, or open the privacy policy page.
 */
package com.selmerex.libyaweather.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.selmerex.libyaweather.config.Settings;

public class Utility {

    /**
     * Not final and package-visible; the package name is appended to it in both shareApp and the
     * web fallback of showRate.
     */
    static String storeLink = "https://play.google.com/store/apps/details?id=";

    /**
     * True when there is an active, connected network.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come first.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isLocationProviderAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; GPS off with network location on still gives true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, storeLink + context.getPackageName());
        // Wrapping in a chooser makes the system show the picker every time instead of a
        // remembered default app.
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Opens the store app on this app's page, or the store's web page when no store app answers.
     */
    public static void showRate(Context context) {
        try {
            // The market scheme only resolves when a store app is installed; otherwise
            // startActivity throws ActivityNotFoundException, which the catch turns into the https
            // page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink + context.getPackageName())));
        }
    }

    public static void openPrivacy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.PRIVACY_POLICY_URL)));
    }
}
