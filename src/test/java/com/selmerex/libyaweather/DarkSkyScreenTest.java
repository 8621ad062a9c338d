/*
 * Robolectric tests of ThemeDarkSky against the local weather server. Each test fixes the
 * coordinates and city, stores the theme flag and starts the server, then builds the activity.
 * Most tests compare what the day list, header and detail views show with the forecast the screen
 * saved to its cache, which cached() parses back. Others cover the hourly screen, the interstitial
 * log when the panel expands, failure toasts for a rejected key or a dead port, and offline replay
 * of a prepared cache.
 */
package com.selmerex.libyaweather;

import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerex.libyaweather.base.array.DarkSkyWeatherDetail;
import com.selmerex.libyaweather.config.Settings;
import com.selmerex.libyaweather.start.Device;
import com.selmerex.libyaweather.util.Constant;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weatherserver.WeatherServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Dark Sky screen (the default theme). */
@RunWith(RobolectricTestRunner.class)
public class DarkSkyScreenTest {
    /** A dry day, then a rainy one, as cached. */
    static final String CACHE = ("[[{'cityName':'Tripoli','name':'Clear','temp':'19.4','rainChances':'0.0',"
            + "'dateTime':'2030-01-01 00:00:00','weatherDetails':[]}],"
            + "[{'name':'Rain','temp':'23.7','rainChances':'0.6','dateTime':'2030-01-02 00:00:00'}]]").replace('\'', '"');
    /**
     * Started fresh in setUp and stopped in tearDown, one per test.
     */
    WeatherServer server;
    /**
     * Set only by start(), so the view helpers below need start() to have run first.
     */
    ThemeDarkSky activity;

    @Before
    public void setUp() throws Exception {
        // Static values the screen reads when it asks for weather, set before every build so each
        // test asks for the same place.
        Constant.Coordinates.latitude = 32.88;
        Constant.Coordinates.longitude = 13.19;
        Constant.Coordinates.cityName = "Tripoli";
        MyApplication.getInstance().savingSecondTheme(true);
        // startServer rewrites the darksky.url property each time, which undoes a URL left over
        // from the failure test.
        server = Device.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsDaysAndFillsHeaderFromServer() throws Exception {
        startAndWait();
        List<List<DarkSkyWeatherDetail>> days = cached();
        // The server's forecast yields eight days, each cached as a one-entry list.
        assertEquals(8, days.size());
        List<String> rows = new ArrayList<>();
        for (List<DarkSkyWeatherDetail> day : days) {
            assertEquals(1, day.size());
            // Expected row: day name, then the temperature cut to whole degrees, e.g. "19.4" gives
            // "19".
            rows.add("row " + rows.size() + ": " + day.get(0).getNameofDay() + " | " + whole(day.get(0)) + "°C");
        }
        assertEquals(rows, Device.texts(days()));
        // Only the first day is highlighted after loading.
        assertEquals("10000000", selection());
        DarkSkyWeatherDetail d = days.get(0).get(0);
        // The header shows the first day, with the temperature as a bare number without °C.
        assertEquals(Arrays.asList(d.getNameofDay(), whole(d), "Tripoli", d.getDate(), d.getName()),
                texts(R.id.day_Textview, R.id.temp_Text, R.id.city_Text, R.id.date_Text, R.id.summary_Text));
        assertEquals(d.getIcon(), icon(R.id.weather_icon));
    }

    @Test
    public void tappedDayFillsHeaderAndDetails() throws Exception {
        startAndWait();
        holder(2).itemView.performClick();
        // Tapping the third row moves the highlight from the first day to it.
        assertEquals("00100000", selection());
        DarkSkyWeatherDetail d = cached().get(2).get(0);
        // Guards the summary check: with equal min and max, swapped values in the sentence would
        // go unnoticed.
        assertNotEquals(d.getMinTemp(), d.getMaxTemp());
        // Any positive chance passes "rain" to StringCreator; a chance of exactly zero passes
        // "no".
        String rain = Double.parseDouble(d.getRainChances()) > 0 ? "rain" : "no";
        assertEquals(Arrays.asList(d.getNameofDay(), whole(d), "Tripoli", d.getDate(), d.getName(),
                "Tripoli", d.getName(), whole(d) + "°C", d.getRainChances() + "%", d.getHumidity() + "%", d.getWind() + " m/s",
                d.getStormChances() + " okta", d.getPressure() + " hPa", d.getDewPoint() + "°C", d.getMaxTemp() + "°C",
                d.getSunRise(), d.getSunSet(), Constant.StringCreator(d.getName(), d.getTemp(), "Tripoli", rain, d.getMaxTemp(),
                        d.getMaxTime(), d.getMinTemp(), d.getMinTime(), "", false)),
                texts(R.id.day_Textview, R.id.temp_Text, R.id.city_Text, R.id.date_Text, R.id.summary_Text,
                        R.id.city_detail_Text, R.id.weather_Text, R.id.temp_detail_Text, R.id.rain_per_Text, R.id.humidity_per_Text,
                        R.id.wind_per_Text, R.id.storm_per_Text, R.id.pressure_per_Text, R.id.dew_point_per_Text,
                        R.id.high_per_Text, R.id.sun_per_Text, R.id.sun_set_per_Text, R.id.summary_detail_Text));
        assertEquals(d.getIcon(), icon(R.id.weather_icon));
    }

    @Test
    public void hourlyCardListsTodaysHours() throws Exception {
        startAndWait();
        activity.findViewById(R.id.hourly_report_Card).performClick();
        HourlyForecast hourly = Device.open(HourlyForecast.class);
        List<String> rows = new ArrayList<>();
        for (DarkSkyWeatherDetail h : cached().get(0).get(0).getWeatherDetails()) {
            rows.add("row " + rows.size() + ": " + h.getTime() + " | " + h.getName() + " | Rain | " + h.getRainChances() + "% | "
                    + h.getTemp() + "°C");
        }
        // Day 0 carries 48 hourly entries; rows must match them in order.
        assertEquals(48, rows.size());
        assertEquals(rows, Device.texts(hourly.findViewById(R.id.hourly_listview)));
        hourly.findViewById(R.id.back_Button).performClick();
        assertTrue(hourly.isFinishing());
    }

    @Test
    public void expandingPanelRequestsInterstitial() {
        start();
        // No interstitial is requested just by opening the screen.
        assertEquals(0, ShadowLog.getLogsForTag("Admob").size());
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        for (int i = 0; i < 100 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
        // Exactly one request follows the expansion, logged with the activity's class name.
        assertEquals(1, ShadowLog.getLogsForTag("Admob").size());
        assertEquals("Interstitial requested for ThemeDarkSky", ShadowLog.getLogsForTag("Admob").get(0).msg);
    }

    @Test
    public void rainChanceDecidesSummaryAndTemperatureIsWholeDegrees() {
        // The cached second day has rainChances 0.6 and temp 23.7; the first has 0.0 and 19.4.
        replayCache();
        holder(1).itemView.performClick();
        // 23.7 shows as 23: the value is cut, not rounded.
        assertEquals(Arrays.asList("23", "23°C"), texts(R.id.temp_Text, R.id.temp_detail_Text));
        // 0.6 is above zero, so rain is likely; switching to the first day's 0.0 gives the no-rain
        // sentence.
        assertTrue(texts(R.id.summary_detail_Text).get(0).contains(". Rain is likely."));
        holder(0).itemView.performClick();
        assertTrue(texts(R.id.summary_detail_Text).get(0).contains(". No rain is expected."));
    }

    @Test
    public void rejectedKeyOrUnreachableServerShowsFailureToast() throws Exception {
        // The key is restored in finally so later tests see the real one even if this part fails.
        String key = Settings.DARK_SKY_API_KEY;
        Settings.DARK_SKY_API_KEY = "";
        try {
            startAndFail();
        } finally {
            Settings.DARK_SKY_API_KEY = key;
        }
        // Binding then closing a port gives a local port with no listener, so the second attempt
        // gets a refused connection.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("darksky.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        // Clears the first attempt's toast, which would otherwise satisfy the next wait at once.
        ShadowToast.reset();
        startAndFail();
    }

    void startAndFail() throws Exception {
        start();
        Device.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(Constant.Tags.dweatherReportFailure, ShadowToast.getTextOfLatestToast());
        // The latest dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, days().getAdapter().getItemCount());
    }

    @Test
    public void offlineReplaysCache() {
        replayCache();
        // With no network and a cache present, the screen toasts about connectivity and fills
        // itself from the cache.
        assertEquals(Constant.Tags.internetConnectivity, ShadowToast.getTextOfLatestToast());
        // Weekday names come from the cached dateTime values, temperatures cut to whole degrees.
        assertEquals(Arrays.asList("row 0: Tuesday | 19°C", "row 1: Wednesday | 23°C"), Device.texts(days()));
        assertEquals(Arrays.asList("Tuesday", "19", "Tripoli", "2030-01-01", "Clear"),
                texts(R.id.day_Textview, R.id.temp_Text, R.id.city_Text, R.id.date_Text, R.id.summary_Text));
    }

    @Test
    public void offlineWithoutCacheSaysNoneSaved() {
        offline();
        start();
        // Exactly one toast: the no-cache message, not the connectivity one as well.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Constant.Tags.cacheNotAvail, ShadowToast.getTextOfLatestToast());
        assertEquals(0, days().getAdapter().getItemCount());
    }

    void start() {
        activity = Robolectric.buildActivity(ThemeDarkSky.class).setup().get();
    }

    void startAndWait() throws Exception {
        start();
        Device.waitFor(() -> days().getAdapter().getItemCount() > 0);
    }

    void replayCache() {
        // Saved before the activity is built, so it is there when the screen reads its cache.
        MyApplication.getInstance().savingCachesDarkSky(CACHE);
        offline();
        start();
    }

    static void offline() {
        // A null active network makes Utility.checkConnection return false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static List<List<DarkSkyWeatherDetail>> cached() {
        // Parses the JSON the screen saved into one list of entries per day.
        return new Gson().fromJson(MyApplication.getInstance().gettingDarkSkyCaches(),
                new TypeToken<List<List<DarkSkyWeatherDetail>>>() {
                }.getType());
    }

    static String whole(DarkSkyWeatherDetail d) {
        // Takes everything before the first '.', e.g. "23.7" gives "23"; a value without '.' makes
        // substring throw.
        return d.getTemp().substring(0, d.getTemp().indexOf('.'));
    }

    RecyclerView days() {
        return activity.findViewById(R.id.day_selector_recycler);
    }

    RecyclerView.ViewHolder holder(int position) {
        // Creates and binds a fresh holder of view type 0, so any position can be read whether or
        // not it is laid out.
        RecyclerView.ViewHolder holder = days().getAdapter().createViewHolder(days(), 0);
        days().getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /** A "1" per highlighted day, "0" per other. */
    String selection() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < days().getAdapter().getItemCount(); i++) {
            // Expects a ColorDrawable background; "1" when its color equals daySelected.
            int color = ((ColorDrawable) holder(i).itemView.getBackground()).getColor();
            s.append(color == ContextCompat.getColor(activity, R.color.daySelected) ? '1' : '0');
        }
        return s.toString();
    }

    /**
     * Each id must name a TextView in the activity.
     */
    List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return texts;
    }

    int icon(int id) {
        // The resource id the image's drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
