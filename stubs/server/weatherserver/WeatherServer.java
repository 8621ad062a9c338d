// Stand-in weather server for the OpenWeatherMap 2.5 API (/data/2.5/weather, /data/2.5/forecast)
// and the Dark Sky API (/forecast/{key}/{lat},{lon}), on 127.0.0.1, for tests and manual runs.
// Every value is computed from the requested coordinates and the clock (latitude, season, local
// solar hour, smooth functions of place and time); nothing is canned. Always metric: C, m/s, hPa.
package weatherserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;

/**
 * Unlike the real services, a "units" query is ignored here, while OpenWeatherMap answers in
 * Kelvin and Dark Sky in US units when none is given, and each response carries only a subset of
 * the fields the real APIs return.
 */
public class WeatherServer {
    // by condition(): OpenWeatherMap id, main, English and French description, icon; Dark Sky summary
    private static final String[][] CONDITIONS = {
            {"800", "Clear", "clear sky", "ciel dégagé", "01", "Clear"},
            {"801", "Clouds", "few clouds", "peu nuageux", "02", "Mostly Clear"},
            {"802", "Clouds", "scattered clouds", "partiellement nuageux", "03", "Partly Cloudy"},
            {"803", "Clouds", "broken clouds", "nuageux", "04", "Mostly Cloudy"},
            {"804", "Clouds", "overcast clouds", "couvert", "04", "Overcast"},
            {"500", "Rain", "moderate rain", "pluie modérée", "10", "Rain"},
            {"600", "Snow", "snow", "neige", "13", "Snow"},
            {"200", "Thunderstorm", "thunderstorm", "orage", "11", "Thunderstorms"}};
    private final HttpServer server;

    public WeatherServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/data/2.5/weather", ex -> openWeatherMap(ex, false));
        server.createContext("/data/2.5/forecast", ex -> openWeatherMap(ex, true));
        server.createContext("/forecast/", WeatherServer::darkSky);
    }

    public void start() { server.start(); }
    public void stop() { server.stop(0); }
    public int getPort() { return server.getAddress().getPort(); }
    public String openWeatherMapUrl() { return "http://127.0.0.1:" + getPort() + "/data/2.5/"; }
    public String darkSkyUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public static void main(String[] args) {
        WeatherServer s = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.start();
        System.out.println("-Dopenweathermap.url=" + s.openWeatherMapUrl() + " -Ddarksky.url=" + s.darkSkyUrl());
    }

    /** The weather at one place and time. */
    static final class Wx {
        long t;
        double temp, hum, wind, deg, pres, cloud, pop;
        boolean day;
    }

    static Wx at(double lat, double lon, long t) {
        Wx w = new Wx();
        w.t = t;
        double days = t / 86400.0, a = Math.abs(lat);
        double season = Math.signum(lat) * Math.cos(2 * Math.PI * (dayOfYear(t) - 172) / 365.25); // 1: mid-summer
        double hour = ((t % 86400) / 3600.0 + lon / 15 + 48) % 24; // local solar hour
        double diurnal = Math.sin(2 * Math.PI * (hour - 9) / 24); // warmest at 15h, coldest at 3h
        w.cloud = clamp(0.5 + 0.55 * Math.sin(lat * 0.13 + lon * 0.07 + days * 1.3) * Math.cos(lon * 0.05 - days * 0.6));
        w.pop = clamp((w.cloud - 0.75) / 0.25);
        w.temp = 28 - 0.006 * a * a + 0.17 * a * season + (5 - 3 * w.cloud) * diurnal
                + 2 * Math.sin(lat * 0.3 + lon * 0.2 + days * 0.7);
        w.hum = Math.max(0.1, clamp(0.5 + 0.35 * w.cloud - 0.12 * diurnal + 0.05 * Math.sin(lon * 0.1 + days)));
        w.wind = 1 + 3 * (1 + Math.sin(lon * 0.05 + lat * 0.02 + days * 2.2)) + a / 30;
        w.deg = (540 + 180 * Math.sin(lat * 0.04 + days * 0.5) + lon) % 360;
        w.pres = 1013 + 10 * Math.sin(lat * 0.09 - lon * 0.04 + days * 0.8) - 10 * (w.cloud - 0.5);
        double decl = declination(t), phi = Math.toRadians(lat), hourAngle = Math.toRadians((hour - 12) * 15);
        w.day = Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(hourAngle)
                > Math.sin(Math.toRadians(-0.833));
        return w;
    }

    static double dayOfYear(long t) {
        return LocalDate.ofEpochDay(Math.floorDiv(t, 86400)).getDayOfYear() + Math.floorMod(t, 86400) / 86400.0;
    }

    static double declination(long t) {
        return Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayOfYear(t) + 10) / 365.25));
    }

    /** {sunrise, sunset} in unix seconds for the UTC day starting at d0; clamped in polar day/night. */
    static long[] sun(double lat, double lon, long d0) {
        double decl = declination(d0 + 43200), phi = Math.toRadians(lat);
        double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) * 240; // seconds
        double noon = d0 + (12 - lon / 15) * 3600;
        return new long[] {Math.round(noon - half), Math.round(noon + half)};
    }

    /** {coldest, warmest} of the hourly weather from start on. */
    static Wx[] extremes(double lat, double lon, long start, int hours) {
        Wx[] mm = {at(lat, lon, start), at(lat, lon, start)};
        for (int h = 1; h < hours; h++) {
            Wx x = at(lat, lon, start + h * 3600L);
            mm[0] = x.temp < mm[0].temp ? x : mm[0];
            mm[1] = x.temp > mm[1].temp ? x : mm[1];
        }
        return mm;
    }

    /** 0-4: clear to overcast, 5 rain, 6 snow, 7 thunderstorm. */
    static int condition(Wx w) {
        if (w.pop >= 0.2) return w.temp < 0 ? 6 : w.pop > 0.8 && w.temp > 20 ? 7 : 5;
        return w.cloud < 0.1 ? 0 : w.cloud < 0.25 ? 1 : w.cloud < 0.5 ? 2 : w.cloud < 0.7 ? 3 : 4;
    }

    private static void openWeatherMap(HttpExchange ex, boolean forecast) throws IOException {
        Map<String, String> q = query(ex);
        // Any non-empty appid is accepted, whereas OpenWeatherMap answers with this 401 for keys
        // it does not know as well.
        if (q.get("appid") == null || q.get("appid").isEmpty()) {
            send(ex, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
            return;
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
        } catch (RuntimeException e) {
            send(ex, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
            return;
        }
        // Only "fr" gets translated descriptions; any other lang value falls back to English,
        // while OpenWeatherMap honours many more languages.
        int lang = "fr".equals(q.get("lang")) ? 3 : 2;
        long now = System.currentTimeMillis() / 1000, d0 = Math.floorDiv(now, 86400) * 86400;
        Map<String, Object> coord = map("lat", lat, "lon", lon), body;
        // OpenWeatherMap returns the name of a nearby place, but here the name is only the rounded
        // coordinates: lat 48.856, lon 2.352 gives "48.86N 2.35E".
        String name = String.format(Locale.ROOT, "%.2f%s %.2f%s", Math.abs(lat), lat < 0 ? "S" : "N",
                Math.abs(lon), lon < 0 ? "W" : "E");
        if (!forecast) {
            body = owmEntry(at(lat, lon, now), extremes(lat, lon, d0, 24), lang);
            body.putAll(map("coord", coord, "name", name, "cod", 200));
        } else {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            List<Object> list = new ArrayList<>();
            for (long t = Math.floorDiv(now, 10800) * 10800; list.size() < 40; t += 10800) {
                Map<String, Object> e = owmEntry(at(lat, lon, t), extremes(lat, lon, t - 3600, 3), lang);
                e.put("dt_txt", fmt.format(new Date(t * 1000)));
                list.add(e);
            }
            body = map("cod", "200", "cnt", 40, "list", list, "city", map("name", name, "coord", coord));
        }
        send(ex, 200, new Gson().toJson(body));
    }

    private static Map<String, Object> owmEntry(Wx w, Wx[] ext, int lang) {
        String[] c = CONDITIONS[condition(w)];
        return map("dt", w.t, "weather", Collections.singletonList(map("id", Integer.parseInt(c[0]), "main", c[1],
                        "description", c[lang], "icon", c[4] + (w.day ? "d" : "n"))),
                "main", map("temp", r(w.temp), "temp_min", r(Math.min(ext[0].temp, w.temp)),
                        "temp_max", r(Math.max(ext[1].temp, w.temp)),
                        "pressure", (double) Math.round(w.pres), "humidity", (int) Math.round(w.hum * 100)),
                "wind", map("speed", r(w.wind), "deg", (int) Math.round(w.deg)));
    }

    private static void darkSky(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/forecast/".length()).split("/", -1);
        // Any non-empty key is accepted, while Dark Sky answers with this 403 for unknown keys
        // too.
        if (parts.length == 2 && parts[0].isEmpty()) {
            send(ex, 403, "{\"code\":403,\"error\":\"permission denied\"}");
            return;
        }
        double lat, lon;
        try {
            String[] ll = parts[1].split(",", -1);
            lat = Double.parseDouble(ll[0]);
            lon = Double.parseDouble(ll[1]);
            if (parts.length != 2 || ll.length != 2 || Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new RuntimeException();
        } catch (RuntimeException e) {
            send(ex, 400, "{\"code\":400,\"error\":\"The given location is invalid.\"}");
            return;
        }
        long now = System.currentTimeMillis() / 1000, h0 = Math.floorDiv(now, 3600) * 3600, d0 = Math.floorDiv(now, 86400) * 86400;
        List<Map<String, Object>> hourly = new ArrayList<>(), daily = new ArrayList<>();
        for (int i = 0; i < 48; i++) hourly.add(dsPoint(at(lat, lon, h0 + i * 3600L)));
        for (long start = d0; daily.size() < 8; start += 86400) {
            Wx w = at(lat, lon, start + 43200);
            Wx[] mm = extremes(lat, lon, start, 24);
            for (int h = 0; h < 24; h++) w.pop = Math.max(w.pop, at(lat, lon, start + h * 3600L).pop);
            w.day = true;
            Map<String, Object> p = dsPoint(w);
            long[] sun = sun(lat, lon, start);
            p.remove("temperature");
            p.putAll(map("time", start, "sunriseTime", sun[0], "sunsetTime", sun[1],
                    "temperatureMax", r(mm[1].temp), "temperatureMaxTime", mm[1].t,
                    "temperatureMin", r(mm[0].temp), "temperatureMinTime", mm[0].t));
            daily.add(p);
        }
        // The timezone is always "UTC" here, whereas Dark Sky reports the time zone of the
        // requested location.
        send(ex, 200, new Gson().toJson(map("latitude", lat, "longitude", lon, "timezone", "UTC",
                "currently", dsPoint(at(lat, lon, now)), "hourly", block(hourly, " throughout the next two days."),
                "daily", block(daily, " this week."))));
    }

    private static Map<String, Object> dsPoint(Wx w) {
        int c = condition(w);
        boolean fog = c < 5 && w.hum > 0.95, windy = c < 5 && !fog && w.wind >= 10;
        String dn = w.day ? "-day" : "-night";
        String icon = c == 6 ? "snow" : c >= 5 ? "rain" : fog ? "fog" : windy ? "wind"
                : c <= 1 ? "clear" + dn : c <= 3 ? "partly-cloudy" + dn : "cloudy";
        double g = Math.log(w.hum) + 17.62 * w.temp / (243.12 + w.temp); // Magnus formula
        Map<String, Object> p = map("time", w.t, "summary", fog ? "Foggy" : windy ? "Windy" : CONDITIONS[c][5],
                "icon", icon, "temperature", r(w.temp), "humidity", r(w.hum), "windSpeed", r(w.wind),
                "dewPoint", r(243.12 * g / (17.62 - g)), "pressure", r(w.pres), "cloudCover", r(w.cloud),
                "precipProbability", r(w.pop));
        if (r(w.pop) > 0) p.put("precipType", w.temp < 0 ? "snow" : "rain");
        return p;
    }

    /** A data block whose summary and icon are those of its most frequent summary. */
    private static Map<String, Object> block(List<Map<String, Object>> data, String tail) {
        Map<Object, Integer> counts = new HashMap<>();
        Map<String, Object> top = data.get(0);
        for (Map<String, Object> p : data) {
            if (counts.merge(p.get("summary"), 1, Integer::sum) > counts.get(top.get("summary"))) top = p;
        }
        return map("summary", top.get("summary") + tail, "icon", top.get("icon"), "data", data);
    }

    private static double clamp(double x) { return Math.max(0, Math.min(1, x)); }
    private static double r(double x) { return Math.round(x * 100) / 100.0; }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
