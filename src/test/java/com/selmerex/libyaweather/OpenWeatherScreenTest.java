/*
 * Runs ThemeOpenWeather against the local weather server, a one-off HttpServer fixture or no
 * network, then reads its two RecyclerViews as text. The pager shows today's forecast entries plus
 * one current-reading card. The list under the sliding panel shows each other day as one row. The
 * app's cache, read back with Gson as a list of day groups, is the reference both views are
 * compared against. setUp fixes the coordinates at Tripoli and turns the second theme off;
 * tearDown restores the API key and stops whichever servers the test started.
 */
package com.selmerex.libyaweather;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerex.libyaweather.base.array.WeatherDetail;
import com.selmerex.libyaweather.config.Settings;
import com.selmerex.libyaweather.start.Device;
import com.selmerex.libyaweather.util.Constant;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import weatherserver.WeatherServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The OpenWeatherMap screen (second theme off). */
@RunWith(RobolectricTestRunner.class)
public class OpenWeatherScreenTest {
    /**
     * Two day groups in the stored cache format: one entry dated 2030-01-01 and two dated
     * 2030-01-02. The single quotes are swapped for double quotes afterwards, so the literal needs
     * no escaping.
     */
    static final String CACHE = ("[[{'cityName':'Tripoli','name':'pluie','temp':'14.5','humidity':'80','wind':'6.2',"
            + "'dateTime':'2030-01-01 21:00:00'}],[{'temp':'13.1','dateTime':'2030-01-02 00:00:00'},"
            + "{'temp':'12.8','dateTime':'2030-01-02 03:00:00'}]]").replace('\'', '"');
    /** The "" placeholder's empty card. */
    static final List<String> EMPTY_PAGER = Collections.singletonList("row 0: Humidity | Wind");
    /**
     * Captured before each test, so tearDown can put the static key back after
     * rejectedKeyShowsFailureToast blanks it.
     */
    final String key = Settings.OPEN_WEATHER_MAP_API_KEY;
    WeatherServer server;
    HttpServer fixture;
    ThemeOpenWeather activity;

    @Before
    public void setUp() throws Exception {
        Constant.Coordinates.latitude = 32.88;
        Constant.Coordinates.longitude = 13.19;
        Constant.Coordinates.cityName = "Tripoli";
        MyApplication.getInstance().savingSecondTheme(false);
        // Each test gets a fresh local server, which tearDown stops.
        server = Device.startServer();
    }

    @After
    public void tearDown() {
        Settings.OPEN_WEATHER_MAP_API_KEY = key;
        server.stop();
        if (fixture != null) {
            fixture.stop(0);
        }
    }

    @Test
    public void showsTodayInPagerAndLaterDaysInListFromServer() throws Exception {
        start();
        // The pager holds one card for each entry of today's group plus one for the current
        // reading. Waiting for that exact count avoids reading it mid-update; with no group dated
        // today the count is 1.
        Device.waitFor(() -> cached() != null && pager().getAdapter().getItemCount() == 1 + today(cached()).size());
        List<List<WeatherDetail>> days = cached();
        // today's entries and the current reading, in arrival order
        List<String> cards = new ArrayList<>();
        for (String row : Device.texts(pager())) {
            // Drops the "row N: " prefix, so cards match regardless of their position.
            cards.add(row.substring(row.indexOf(": ") + 2));
        }
        for (WeatherDetail e : today(days)) {
            // remove returns false when no card matches exactly, and it consumes the match, so two
            // equal entries need two cards.
            assertTrue(cards.remove(e.getCityName() + " | " + e.getTime() + " | " + e.getTemp() + "°C | " + e.getName()
                    + " | Humidity | " + e.getHumidity() + "% | Wind | " + e.getWind() + " m/s"));
        }
        // What remains is the current-reading card; its values are not known in advance, so only
        // its shape is checked.
        assertEquals(1, cards.size());
        assertTrue(cards.get(0), cards.get(0).matches("Tripoli \\| .+ m/s"));

        expand();
        assertEquals(View.GONE, activity.findViewById(R.id.slider_cardView).getVisibility());
        List<String> rows = new ArrayList<>();
        List<List<WeatherDetail>> later = new ArrayList<>(days);
        // remove(Object) compares lists by equality, so today's group is dropped. When today()
        // returned an empty list nothing matches and every group stays.
        later.remove(today(days));
        for (List<WeatherDetail> day : later) {
            // Rows are numbered from 0 in display order and open with the day name of the group's
            // first entry.
            StringBuilder row = new StringBuilder("row " + rows.size() + ": " + day.get(0).getNameofDay());
            for (WeatherDetail e : day) {
                row.append(" | ").append(e.getTime()).append(" | ").append(e.getTemp()).append("°C");
            }
            rows.add(row.toString());
        }
        assertEquals(rows, Device.texts(activity.findViewById(R.id.weather_forecasting_recycler_view)));
    }

    @Test
    public void groupsEachEntryUnderItsOwnDate() throws Exception {
        // Six timestamps over three dates: one on the 1st, three on the 2nd and two on the 3rd.
        // This covers a single-entry day and each day's last entry.
        String[] served = {"2030-01-01 21:00:00", "2030-01-02 00:00:00", "2030-01-02 03:00:00", "2030-01-02 06:00:00",
                "2030-01-03 00:00:00", "2030-01-03 21:00:00"};
        StringBuilder list = new StringBuilder();
        for (String t : served) {
            list.append(list.length() > 0 ? "," : "").append("{'dt_txt':'").append(t)
                    .append("','weather':[{'description':'clear sky'}],'main':{'temp':20.5,'humidity':40},'wind':{'speed':3.1}}");
        }
        final byte[] body = ("{'list':[" + list + "]}").replace('\'', '"').getBytes("UTF-8");
        final List<String> asked = new ArrayList<>();
        // Port 0 lets the OS choose a free port, which is read back below to build the base URL.
        fixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixture.createContext("/forecast", ex -> {
            // Records every query string, so the request parameters can be checked once the screen
            // has loaded.
            asked.add(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fixture.start();
        // Points the OpenWeatherMap base URL at the fixture; the recorded query below proves the
        // request reached it.
        System.setProperty("openweathermap.url", "http://127.0.0.1:" + fixture.getAddress().getPort() + "/");
        start();
        Device.waitFor(() -> cached() != null);
        // The coordinates must lead the query, and the language and key must end it; the
        // parameters between them are not pinned. The recorded queries print in the failure
        // message.
        assertTrue(asked.toString(), asked.get(0).startsWith("lat=32.88&lon=13.19&") && asked.get(0).endsWith("&lang=en&appid=" + key));
        List<List<String>> groups = new ArrayList<>();
        for (List<WeatherDetail> day : cached()) {
            List<String> group = new ArrayList<>();
            for (WeatherDetail e : day) {
                group.add(e.getDateTime());
            }
            groups.add(group);
        }
        // a lone entry keeps its own day, and every day keeps its last entry
        assertEquals("[[2030-01-01 21:00:00], [2030-01-02 00:00:00, 2030-01-02 03:00:00, 2030-01-02 06:00:00], "
                + "[2030-01-03 00:00:00, 2030-01-03 21:00:00]]", groups.toString());
    }

    @Test
    public void rejectedKeyShowsFailureToast() throws Exception {
        // With an empty key the request ends in the failure toast; tearDown restores the real key.
        Settings.OPEN_WEATHER_MAP_API_KEY = "";
        start();
        // Two toasts are awaited, and the latest must be the failure message.
        Device.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(Constant.Tags.weatherReportFailure, ShadowToast.getTextOfLatestToast());
        assertEquals(EMPTY_PAGER, Device.texts(pager()));
        // A failed request leaves no cache behind.
        assertNull(cached());
    }

    @Test
    public void offlineReplaysCachedForecast() {
        // Seeds the stored forecast, so the offline path has something to replay.
        MyApplication.getInstance().savingCaches(CACHE);
        offline();
        start();
        // The connectivity toast shows, and the screen is then filled from the cache.
        assertEquals(Constant.Tags.internetConnectivity, ShadowToast.getTextOfLatestToast());
        // The pager holds the first cached group's only entry.
        assertEquals(Collections.singletonList("row 0: Tripoli | 21:00:00 | 14.5°C | pluie | Humidity | 80% | Wind | 6.2 m/s"),
                Device.texts(pager()));
        expand();
        // The later group becomes a single row: the day name, then the time and temperature of
        // each entry in order.
        assertEquals(Collections.singletonList("row 0: Wednesday | 00:00:00 | 13.1°C | 03:00:00 | 12.8°C"),
                Device.texts(activity.findViewById(R.id.weather_forecasting_recycler_view)));
    }

    @Test
    public void forecastArrivingWhileExpandedReplacesTheShownRows() {
        offline();
        start();
        expand();
        RecyclerView list = activity.findViewById(R.id.weather_forecasting_recycler_view);
        // Before any forecast arrives, the expanded list already lays out seven rows.
        assertEquals(7, shown(list).size());
        // Hands the cached groups straight to the success callback, as a finished request would.
        activity.onSuccess(new Gson().fromJson(CACHE, new TypeToken<ArrayList<ArrayList<WeatherDetail>>>() {
        }.getType()));
        // One 16 ms frame lets both RecyclerViews lay out the new data.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        // neither group is today's: both are listed, and the pager's placeholder is gone
        assertEquals(Arrays.asList("Tuesday | 21:00:00 | 14.5°C", "Wednesday | 00:00:00 | 13.1°C | 03:00:00 | 12.8°C"), shown(list));
        assertEquals(Collections.emptyList(), shown(pager()));
    }

    /** The rows the recycler has laid out. */
    static List<String> shown(RecyclerView recycler) {
        // Reads only the laid-out children, not the adapter count, and joins each child's texts
        // with " | ".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(String.join(" | ", Device.texts(recycler.getChildAt(i))));
        }
        return rows;
    }

    @Test
    public void offlineWithoutCacheSaysNoneSaved() {
        offline();
        start();
        // Exactly one toast is expected: no request runs offline, so no failure toast follows.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Constant.Tags.cacheNotAvail, ShadowToast.getTextOfLatestToast());
        assertEquals(EMPTY_PAGER, Device.texts(pager()));
    }

    void start() {
        activity = Robolectric.buildActivity(ThemeOpenWeather.class).setup().get();
    }

    RecyclerView pager() {
        return activity.findViewById(R.id.weather_recyler_view);
    }

    void expand() {
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        // setPanelState only starts the slide; the loop below drives it to the end.
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Each pass advances one 16 ms frame and lets the panel scroll, for at most 100 passes
        // (1.6 s of simulated time), and stops once the panel reports EXPANDED.
        for (int i = 0; i < 100 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
    }

    static void offline() {
        // A null active network makes ConnectivityManager report no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static List<List<WeatherDetail>> cached() {
        // Gson returns null for a null string, so this stays null until the app stores a cache.
        return new Gson().fromJson(MyApplication.getInstance().gettingCaches(), new TypeToken<List<List<WeatherDetail>>>() {
        }.getType());
    }

    /** The first group dated today, or none. */
    static List<WeatherDetail> today(List<List<WeatherDetail>> days) {
        for (List<WeatherDetail> day : days) {
            // Compares the first entry's date with the first ten characters of today's date; an
            // empty group would throw at get(0).
            if (day.get(0).getDate().equals(Constant.todayDate().substring(0, 10))) {
                return day;
            }
        }
        // Returns an empty list rather than null, so callers can iterate it and read its size
        // without a check.
        return Collections.emptyList();
    }
}
