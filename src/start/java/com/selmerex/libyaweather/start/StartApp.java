/*
 * Drives a whole app session under Robolectric with the local weather server. It launches
 * MainActivity through the package's launcher intent, grants permissions, and supplies a location
 * fix and city. It then follows the Dark Sky screen into each screen its card and header buttons
 * open, printing every screen's texts. Coordinates and city come from system properties with
 * defaults, and the server is stopped in finally even when a step throws.
 */
package com.selmerex.libyaweather.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.selmerex.libyaweather.AboutActivity;
import com.selmerex.libyaweather.HourlyForecast;
import com.selmerex.libyaweather.LocationActivity;
import com.selmerex.libyaweather.MainActivity;
import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.SettingsActivity;
import com.selmerex.libyaweather.ThemeDarkSky;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import weatherserver.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as a phone would, with this machine as the phone. Input:
 * -Dstart.latitude, -Dstart.longitude, -Dstart.city. It prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceGeocoder.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Defaults apply only when the property is absent; a non-numeric value makes parseDouble
        // throw before the server starts.
        double latitude = Double.parseDouble(System.getProperty("start.latitude", "32.8872"));
        double longitude = Double.parseDouble(System.getProperty("start.longitude", "13.1913"));
        String city = System.getProperty("start.city", "Tripoli");
        WeatherServer server = Device.startServer();
        try {
            Intent launcher = Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            Device.print(main);
            Device.allowPermissions(main);
            // MainActivity is passed as the location listener, so it receives the fix directly.
            Device.locate(main, latitude, longitude, city);

            // Relies on the located MainActivity having started ThemeDarkSky last; open returns
            // null for any other activity.
            ThemeDarkSky darkSky = Device.open(ThemeDarkSky.class);
            final RecyclerView days = darkSky.findViewById(R.id.day_selector_recycler);
            // Forecast answers come from the server's thread, so the main looper is pumped until
            // the day list has rows, for up to 15 seconds.
            Device.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return days.getAdapter().getItemCount() > 0;
                }
            });
            Device.print(darkSky);

            SlidingUpPanelLayout panel = darkSky.findViewById(R.id.sliding_layout);
            panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            // Each pass advances the looper one 16 ms frame and lets the panel step its slide;
            // after 100 frames it stops and prints whatever state was reached.
            for (int i = 0; i < 100 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                panel.computeScroll();
            }
            System.out.println("   panel: " + panel.getPanelState());

            // Each click starts an activity and open takes the next started one, so every click
            // must be followed by its open before the next click.
            darkSky.findViewById(R.id.hourly_report_Card).performClick();
            Device.print(Device.open(HourlyForecast.class));
            darkSky.findViewById(R.id.add_button).performClick();
            Device.print(Device.open(LocationActivity.class));
            darkSky.findViewById(R.id.setting_icon).performClick();
            Device.print(Device.open(SettingsActivity.class));
            darkSky.findViewById(R.id.about_icon).performClick();
            Device.print(Device.open(AboutActivity.class));

            // Back on the Dark Sky screen, the user taps the second day.
            shadowOf(Looper.getMainLooper()).idle();
            // Needs at least two day rows laid out; the holder for position 1 is null otherwise.
            days.findViewHolderForAdapterPosition(1).itemView.performClick();
            Device.print(darkSky);
        } finally {
            server.stop();
        }
    }
}
