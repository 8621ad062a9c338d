/*
 * Drives the app's launch with Robolectric. Each test builds MainActivity or a theme activity,
 * answers the permission request and feeds a location fix through the Device helper. It then
 * checks Constant.Coordinates, the values MyApplication stores and which activity was started
 * next. Static state is cleared before each test and restored after it: the coordinates,
 * ShadowDeviceGeocoder.city and the default time zone. The after hook also stops the local weather
 * server and drops the two URL properties when a test started one. Started activities are read
 * from the application's shadow queue, so each test pops them in the order the code under test
 * issued them.
 */
package com.selmerex.libyaweather;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmerex.libyaweather.base.ThreadHandeler;
import com.selmerex.libyaweather.base.array.WeatherDetail;
import com.selmerex.libyaweather.start.Device;
import com.selmerex.libyaweather.start.ShadowDeviceGeocoder;
import com.selmerex.libyaweather.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import weatherserver.WeatherServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launch flow, from MainActivity to a theme screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceGeocoder.class)
public class LaunchTest {
    /**
     * The two permissions expected in one request, in this order; assertArrayEquals and the
     * hand-delivered results below rely on that order.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Captured when the test instance is built, before any test changes the default zone, so
     * restore() can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final MyApplication app = MyApplication.getInstance();
    /**
     * Set only by the theme-screen test and null otherwise, which lets restore() skip the server
     * teardown.
     */
    private WeatherServer server;

    @Before
    public void reset() {
        // The coordinates are static and carry over between tests, so an assertion such as
        // "32.8872 13.1913 Tripoli" could otherwise see an earlier test's fix.
        Constant.Coordinates.latitude = 0;
        Constant.Coordinates.longitude = 0;
        Constant.Coordinates.cityName = null;
        ShadowDeviceGeocoder.city = null;
    }

    @After
    public void restore() {
        // Undoes the zone change made for the greeting test, so later tests in the same JVM read
        // the real local hour.
        TimeZone.setDefault(zone);
        reset();
        if (server != null) {
            server.stop();
            // The Dark Sky client reads darksky.url on every call, so clearing the properties
            // sends later clients back to their default base URLs.
            System.clearProperty("openweathermap.url");
            System.clearProperty("darksky.url");
        }
    }

    private static MainActivity launch() {
        // setup() runs create, start and resume before returning the activity.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // Advances the paused main looper by simulated time and runs each posted or delayed task
        // that falls due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen the app started (the permission dialog's intent has no component). */
    private static String nextStarted() {
        Intent next;
        // The permission request also enters the start queue as an intent with no component, so
        // such entries are popped and skipped until a named screen appears or the queue is empty.
        do {
            next = shadowOf(Device.app()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        // Null means nothing else was started since the last read, which the tests use to prove
        // that a screen did not open.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String coordinates() {
        // Joined with spaces, so a null city shows as the word null, as in "27.0377 14.4283 null".
        return Constant.Coordinates.latitude + " " + Constant.Coordinates.longitude + " " + Constant.Coordinates.cityName;
    }

    /** The "Fetching Location.." dialog, showing. */
    private static Dialog fetching() {
        // Fails the test if the latest dialog is hidden or lacks the text, and returns that exact
        // dialog so the caller can check later that it closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Device.texts(dialog.getWindow().getDecorView()).contains("Fetching Location.."));
        return dialog;
    }

    @Test
    public void backgroundAndGreetingFollowTheLocalHour() {
        // Each row pairs a target local hour with the button colour expected for it, and lines up
        // by index with the greetings below: 8 is morning, 14 afternoon and 22 night.
        int[][] cases = {{8, R.color.BlueButton}, {14, R.color.OrangeButton}, {22, R.color.BlackButton}};
        String[] greetings = {Constant.Tags.goodMorning, Constant.Tags.goodAfterNoon, Constant.Tags.goodNight};
        for (int i = 0; i < cases.length; i++) {
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // Hours to add to UTC to reach the target hour, kept in 0..23 even when the difference
            // is negative. At 20 UTC, target 8 gives (8-20)%24 = -12, then +24 = 12, then %24 =
            // 12; target 14 gives -6, which becomes 18.
            int offset = ((cases[i][0] - utcHour) % 24 + 24) % 24;
            // Offsets above 12 become negative (18 becomes -6) so the zone stays within -11..+12
            // hours; 3600000 ms is one hour. The local hour then equals the target hour.
            TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "test"));
            MainActivity main = launch();
            assertEquals(greetings[i], main.greeting);
            assertEquals(ContextCompat.getColor(main, cases[i][1]),
                    ((ColorDrawable) main.findViewById(R.id.relativeBackground).getBackground()).getColor());
            assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar2).getVisibility());
        }
    }

    @Test
    public void asksForLocationAndStorageAfterHalfASecond() {
        MainActivity main = launch();
        // At 400 ms nothing has been requested; the next 100 ms crosses the 500 ms mark where the
        // request is made.
        idle(400);
        assertNull(shadowOf(main).getLastRequestedPermission());
        idle(100);
        assertArrayEquals(ASKED, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void firstLaunchLocatesSavesTheCityAndOpensTheTheme() {
        // The app is expected to install its uncaught-exception handler as the JVM default before
        // any activity runs.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ThreadHandeler);
        MainActivity main = launch();
        Device.allowPermissions(main);
        // Granting permission alone starts nothing, because the theme waits for a location fix.
        assertNull(nextStarted());
        Device.locate(main, 32.8872, 13.1913, "Tripoli");
        assertEquals("32.8872 13.1913 Tripoli", coordinates());
        // The fix is also saved through MyApplication, not only kept in the static coordinates.
        assertEquals("32.8872 13.1913 Tripoli", app.gettingLatitude() + " " + app.gettingLongitude() + " " + app.getAutoLocationName());
        assertEquals(ThemeDarkSky.class.getName(), nextStarted());
        assertTrue(main.isFinishing());
        // Saving the widget state afterwards leaves the stored city name unchanged.
        app.savingWidget();
        assertEquals("Tripoli", app.getAutoLocationName());
    }

    @Test
    public void fixWithoutAnAddressStillOpensTheTheme() {
        MainActivity main = launch();
        Device.allowPermissions(main);
        // A null address models a geocoder that finds no city; the fix is still stored, with a
        // null name.
        Device.locate(main, 27.0377, 14.4283, null);
        assertEquals("27.0377 14.4283 null", coordinates());
        assertEquals(ThemeDarkSky.class.getName(), nextStarted());
    }

    @Test
    public void deniedOrInterruptedPermissionToastsAndStays() {
        // Two answers for request code 1: location denied with storage granted, and an empty
        // result array, which Android delivers when a request is interrupted. Both must end in the
        // same toast.
        for (int[] answer : new int[][]{{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}, {}}) {
            // Clears toasts from the previous pass, so getTextOfLatestToast reflects this launch
            // only.
            ShadowToast.reset();
            MainActivity main = launch();
            idle(500);
            main.onRequestPermissionsResult(1, ASKED, answer);
            assertEquals("It did not work without location Permission", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void locationOffChecksSettingsThenFollowsTheDialogAnswer() {
        LocationManager manager = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, no fix can be obtained, so the activity is expected to go
        // through the settings check.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = launch();
        Device.allowPermissions(main);
        idle(1000);
        assertNull("no fix without a provider", main.smartLocation);
        // Request code 1000 carries the answer of the location-settings dialog; a cancel keeps
        // MainActivity open and starts nothing.
        main.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted());
        assertFalse(main.isFinishing());
        // Accepting the dialog still starts nothing until a fix is delivered.
        main.onActivityResult(1000, Activity.RESULT_OK, null);
        assertNull("the theme waits for a fix", nextStarted());
        Device.locate(main, 27.0377, 14.4283, "Sabha");
        assertEquals("27.0377 14.4283 Sabha", coordinates());
        assertEquals(ThemeDarkSky.class.getName(), nextStarted());
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedPlaceOpensTheChosenThemeWithoutAFix() {
        // With a saved place and the second theme off, MainActivity skips locating and opens
        // ThemeOpenWeather once permission is granted, taking the coordinates from storage.
        app.savingLocation(30.1, 20.2);
        app.savingSelectedLocation("Benghazi");
        app.savingSecondTheme(false);
        MainActivity main = launch();
        Device.allowPermissions(main);
        assertNull(main.smartLocation);
        assertEquals(ThemeOpenWeather.class.getName(), nextStarted());
        assertTrue(main.isFinishing());
        assertEquals("30.1 20.2 Benghazi", coordinates());
    }

    @Test
    public void themeScreenWithoutCoordinatesLocatesThenRequestsTheForecast() throws Exception {
        // Starts the local weather server for both forecast screens; restore() stops it and clears
        // the URL properties.
        server = Device.startServer();
        ActivityController<ThemeDarkSky> controller = Robolectric.buildActivity(ThemeDarkSky.class).setup();
        Dialog dialog = fetching();
        controller.destroy(); // the user leaves during the lookup
        // The lookup dialog must close together with the activity that owns it.
        assertFalse(dialog.isShowing());
        controller = Robolectric.buildActivity(ThemeDarkSky.class).setup();
        ThemeDarkSky darkSky = controller.get();
        dialog = fetching();
        Device.locate(darkSky, 32.3754, 15.0925, null); // no address here
        // A delivered fix closes the dialog before the forecast is requested.
        assertFalse(dialog.isShowing());
        RecyclerView days = darkSky.findViewById(R.id.day_selector_recycler);
        // The forecast arrives asynchronously from the local server, so this polls until the day
        // selector holds at least one day.
        Device.waitFor(() -> days.getAdapter().getItemCount() > 0);
        assertEquals("32.3754 15.0925 null", coordinates());

        controller.destroy();
        // Clears the coordinates again, so the second screen also starts without a location and
        // has to look one up.
        reset();
        app.savingSecondTheme(false); // the setting under which MainActivity opens this screen
        ActivityController<ThemeOpenWeather> left = Robolectric.buildActivity(ThemeOpenWeather.class).setup();
        dialog = fetching();
        left.destroy();
        assertFalse(dialog.isShowing());
        ThemeOpenWeather openWeather = Robolectric.buildActivity(ThemeOpenWeather.class).setup().get();
        dialog = fetching();
        Device.locate(openWeather, 32.3754, 15.0925, "Misrata");
        assertFalse(dialog.isShowing());
        // Waits until the list's first element is a WeatherDetail, which shows the forecast
        // response has been applied.
        Device.waitFor(() -> openWeather.objectArrayList.get(0) instanceof WeatherDetail);
        assertEquals("32.3754 15.0925 Misrata", coordinates());
    }
}
