/*
 * Walks the places, settings and about screens with Robolectric. Activities are built with setup()
 * and their buttons are clicked. The intents those clicks start are popped from the shadow queues
 * and answered with receiveResult, which plays the part of the place picker or a returning screen.
 * ShadowDeviceGeocoder's static city decides the name stored for a picked place. Results are
 * checked in MyApplication's stored values, Constant.Coordinates and the screens' views, and the
 * static coordinates and geocoder city are cleared before and after every test.
 */
package com.selmerex.libyaweather;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selmerex.libyaweather.config.Settings;
import com.selmerex.libyaweather.start.Device;
import com.selmerex.libyaweather.start.ShadowDeviceGeocoder;
import com.selmerex.libyaweather.util.AllPlaces;
import com.selmerex.libyaweather.util.Constant;
import com.selmerex.libyaweather.util.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The places, settings and about screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceGeocoder.class)
public class PlacesSettingsAboutTest {
    /**
     * The app singleton, whose stored places and settings persist across the activities one test
     * opens.
     */
    private final MyApplication app = MyApplication.getInstance();

    @Before
    @After
    public void reset() {
        Constant.Coordinates.latitude = 0;
        Constant.Coordinates.longitude = 0;
        Constant.Coordinates.cityName = null;
        ShadowDeviceGeocoder.city = null;
    }

    /**
     * A null intent lets Robolectric supply a default launch intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What the place picker returns for a place. */
    private static Intent picked(double latitude, double longitude, String address) {
        // Uses the extra keys the screens read back. The name is always "Picked" and is expected
        // to be replaced by the geocoded city.
        return new Intent().putExtra("name", "Picked").putExtra("address", address)
                .putExtra("latitude", latitude).putExtra("longitude", longitude);
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static IntentForResult click(Activity activity, int id) {
        tap(activity, id); // a start for result is also listed among the plain starts
        // With the plain-start entry drained, this returns the request code and intent that
        // receiveResult needs.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static String started() {
        Intent next = shadowOf(Device.app()).getNextStartedActivity();
        // Every start read here is expected to name a screen, so getComponent is read without a
        // null check.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void assertAdRequested(Activity activity) {
        String text = "Interstitial requested for " + activity.getClass().getSimpleName();
        // The ad request is proven by a log line under the Admob tag that exactly names the
        // activity's simple class name.
        assertTrue(ShadowLog.getLogsForTag("Admob").stream().anyMatch(item -> item.msg.equals(text)));
    }

    /** The places list as the app stores it. */
    private static String json(AllPlaces... places) {
        // Wraps the places in a Response and serialises them with Gson, producing the string the
        // app stores, so stored values can be compared as plain strings.
        return new Gson().toJson(new Response(new ArrayList<>(Arrays.asList(places))));
    }

    @Test
    public void pickedPlacesAreGeocodedStoredAndListed() {
        ThemeDarkSky theme = open(ThemeDarkSky.class, null);
        IntentForResult toPlaces = click(theme, R.id.add_button);
        // Request code 1 is how the theme recognises the places screen's answer.
        assertEquals(1, toPlaces.requestCode);
        LocationActivity places = open(LocationActivity.class, toPlaces.intent);
        assertAdRequested(places);
        // With nothing stored, the empty notice shows and the list is hidden.
        assertEquals(View.VISIBLE, places.findViewById(R.id.no_location).getVisibility());
        ListView listView = places.findViewById(R.id.location_listview);
        assertEquals(View.GONE, listView.getVisibility());

        IntentForResult picker = click(places, R.id.search_icon);
        assertEquals("com.google.android.gms.location.places.ui.PICK_PLACE", picker.intent.getAction());
        // The geocoder shadow answers with this city, which takes the place of the picker's name
        // in the stored entry.
        ShadowDeviceGeocoder.city = "Sabha";
        Intent oldTown = picked(27.03, 14.43, "Old Town Road");
        shadowOf(places).receiveResult(picker.intent, Activity.RESULT_OK, oldTown);
        AllPlaces sabha = new AllPlaces(27.03, 14.43, "Sabha", "Old Town Road");
        // The stored entry combines the picked coordinates and address with the geocoded city.
        assertEquals(json(sabha), app.gettingLocation());
        assertEquals(View.GONE, places.findViewById(R.id.no_location).getVisibility());
        assertEquals(View.VISIBLE, listView.getVisibility());
        // Each list row shows the city and then the address.
        assertEquals(Arrays.asList("Sabha", "Old Town Road"), Device.texts(listView.getAdapter().getView(0, null, listView)));

        LocationActivity again = open(LocationActivity.class, toPlaces.intent);
        // A new screen reloads the stored list, so the earlier pick is already present.
        assertEquals(1, ((ListView) again.findViewById(R.id.location_listview)).getAdapter().getCount());
        shadowOf(again).receiveResult(click(again, R.id.search_icon).intent, Activity.RESULT_OK, oldTown);
        // Picking the same place again appends a second equal entry; duplicates are not merged.
        assertEquals(json(sabha, sabha), app.gettingLocation());
    }

    @Test
    public void themeRelaunchesOnlyWhenAPlaceIsChosen() {
        // A single stored place, so list position 0 is Benghazi.
        app.savingLocation(json(new AllPlaces(32.11, 20.06, "Benghazi", "Corniche")));
        for (Class<? extends Activity> type : new Class[]{ThemeDarkSky.class, ThemeOpenWeather.class}) {
            // Clears the coordinates left by the previous theme's pass, so the assertion below
            // sees only this pass's choice.
            reset();
            Activity theme = open(type, null);
            IntentForResult toPlaces = click(theme, R.id.add_button);

            LocationActivity places = open(LocationActivity.class, toPlaces.intent);
            places.findViewById(R.id.back_Button).performClick();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(places).getResultCode());
            assertTrue(places.isFinishing());
            shadowOf(theme).receiveResult(toPlaces.intent, Activity.RESULT_CANCELED, null);
            // A cancelled result leaves the theme open and starts nothing.
            assertNull(started());
            assertFalse(theme.isFinishing());

            places = open(LocationActivity.class, toPlaces.intent);
            ListView listView = places.findViewById(R.id.location_listview);
            // Clicking the row view selects the place: the city and coordinates are set statically
            // and the screen finishes with RESULT_OK.
            listView.getAdapter().getView(0, null, listView).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
            assertTrue(places.isFinishing());
            assertEquals("Benghazi 32.11 20.06",
                    Constant.Coordinates.cityName + " " + Constant.Coordinates.latitude + " " + Constant.Coordinates.longitude);
            shadowOf(theme).receiveResult(toPlaces.intent, Activity.RESULT_OK, null);
            // On RESULT_OK the theme starts its own class again and finishes.
            assertEquals(type.getName(), started());
            assertTrue(theme.isFinishing());
        }
    }

    @Test
    public void themeSwitchShowsAndFlipsTheStoredChoice() {
        for (boolean stored : new boolean[]{true, false}) {
            // Both stored values are tried, so the flip is checked in each direction.
            app.savingSecondTheme(stored);
            SettingsActivity settings = open(SettingsActivity.class, null);
            Switch themeSwitch = settings.findViewById(R.id.theme_switch);
            assertEquals(stored, themeSwitch.isChecked());
            themeSwitch.performClick();
            // One click toggles the switch and saves the new value at once, then MainActivity is
            // started and settings finishes.
            assertEquals(!stored, app.gettingSecondTheme());
            assertEquals(MainActivity.class.getName(), started());
            assertTrue(settings.isFinishing());
        }
    }

    @Test
    public void settingsSavesAPickedPlaceAndDeletesIt() {
        SettingsActivity settings = open(SettingsActivity.class, null);
        assertAdRequested(settings);
        IntentForResult picker = click(settings, R.id.select_Button);
        // Settings uses request code 1 for its own picker.
        assertEquals(1, picker.requestCode);
        ShadowDeviceGeocoder.city = "Misrata";
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, picked(32.37, 15.09, "Port"));
        // The saved place name comes from the geocoder, not from the picker's name or address.
        assertEquals("Misrata 32.37 15.09", app.gettingSavedLocation() + " " + app.gettingLatitude() + " " + app.gettingLongitude());
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(settings.isFinishing());

        settings = open(SettingsActivity.class, null);
        settings.findViewById(R.id.delete_btn).performClick();
        // Delete clears the saved name to null and also starts MainActivity again.
        assertNull(app.gettingSavedLocation());
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void aboutShowsVersionAndOpensShareRatePrivacy() {
        AboutActivity about = open(AboutActivity.class, null);
        assertAdRequested(about);
        assertEquals("1.1.1", ((TextView) about.findViewById(R.id.textVersion)).getText().toString());

        // The store page path shared by the market link and the web link.
        String page = "details?id=com.selmerex.libyaweather", web = "https://play.google.com/store/apps/" + page;
        Intent chooser = tap(about, R.id.share_Button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and its text must
        // contain the web store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(web));
        assertEquals(Settings.PRIVACY_POLICY_URL, tap(about, R.id.privacy_Button).getDataString());
        // Rate tries the market scheme first.
        assertEquals("market://" + page, tap(about, R.id.rate_Button).getDataString());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
        shadowOf(Device.app().getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
        shadowOf(Device.app()).checkActivities(true); // only the browser answers
        // The market intent now has no handler, so this tap ends with the web address as the
        // started intent.
        assertEquals(web, tap(about, R.id.rate_Button).getDataString());

        about.findViewById(R.id.back_Button).performClick();
        // Back only finishes the screen.
        assertTrue(about.isFinishing());
    }
}
