package com.selmerex.libyaweather.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmerex.libyaweather.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.geocoding.providers.AndroidGeocodingProvider;
import weatherserver.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run, which a phone and Play services play on a device: the weather server,
 * the permission dialog, the location fix, the geocoding service, and reading a screen.
 */
public class Device {

    /**
     * Starts the weather server stand-in on 127.0.0.1 and points both weather clients at it.
     */
    public static WeatherServer startServer() throws Exception {
        WeatherServer server = new WeatherServer(0);
        server.start();
        System.setProperty("openweathermap.url", server.openWeatherMapUrl());
        System.setProperty("darksky.url", server.darkSkyUrl());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The user allows location and storage in the dialog MainActivity asks for after 500 ms.
     */
    public static void allowPermissions(MainActivity activity) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app()).grantPermissions(permissions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Hands the listener a fix, as the location provider does, then runs the geocoding service
     * that SmartLocation started for it, with the device geocoder answering city.
     */
    public static void locate(OnLocationUpdatedListener listener, double latitude, double longitude, String city) {
        ShadowDeviceGeocoder.city = city;
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        listener.onLocationUpdated(location);
        Intent started = shadowOf(app()).getNextStartedService();
        Intent intent = new Intent(app(), AndroidGeocodingProvider.AndroidGeocodingService.class);
        intent.putExtra("locale", started.getSerializableExtra("locale"));
        HashMap<Location, Integer> reverse = new HashMap<>();
        reverse.put(location, 1);
        intent.putExtra("reverse", reverse);
        Robolectric.buildIntentService(AndroidGeocodingProvider.AndroidGeocodingService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the activity that was started last, as the system would, or null if none was.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> activityClass) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !activityClass.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds (answers arrive from the server's thread).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The shown texts of a view tree, one line each; a list or recycler adds one line per row.
     */
    public static List<String> texts(View view) {
        List<String> lines = new ArrayList<>();
        collect(view, lines, "");
        return lines;
    }

    static void collect(View view, List<String> lines, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                lines.add(indent + text.replace('\n', ' '));
            }
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                lines.add(indent + "row " + i + ": " + String.join(" | ", texts(holder.itemView)));
            }
        } else if (view instanceof AdapterView && ((AdapterView) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, new FrameLayout(view.getContext()));
                lines.add(indent + "row " + i + ": " + String.join(" | ", texts(row)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines, indent);
            }
        }
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String line : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + line);
        }
    }
}
