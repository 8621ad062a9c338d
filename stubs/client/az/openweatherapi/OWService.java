// Stand-in for the OpenWeatherMap Android client library, which no registry serves:
// a small retrofit2 + Gson client of the OpenWeatherMap 2.5 API. The base URL comes from the
// system property "openweathermap.url" (default https://api.openweathermap.org/data/2.5/).
// Callbacks run on the Android main thread.
package az.openweatherapi;

import android.os.Handler;
import android.os.Looper;
import az.openweatherapi.listener.OWRequestListener;
import az.openweatherapi.model.OWResponse;
import az.openweatherapi.model.gson.common.Coord;
import az.openweatherapi.model.gson.current_day.CurrentWeather;
import az.openweatherapi.model.gson.five_day.ExtendedWeather;
import az.openweatherapi.utils.OWSupportedUnits;
import java.util.Locale;
import retrofit2.*;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;

public class OWService {
    interface Api {
        @GET("weather")
        Call<CurrentWeather> current(@Query("lat") double lat, @Query("lon") double lon,
                @Query("units") String units, @Query("lang") String lang, @Query("appid") String appId);

        @GET("forecast")
        Call<ExtendedWeather> fiveDay(@Query("lat") double lat, @Query("lon") double lon,
                @Query("units") String units, @Query("lang") String lang, @Query("appid") String appId);
    }

    private final String apiKey;
    private Locale language;
    private String loadingText;
    private OWSupportedUnits units = OWSupportedUnits.METRIC;

    public OWService(String apiKey) { this.apiKey = apiKey; }
    public void setLanguage(Locale language) { this.language = language; }
    public void setLoadingText(String loadingText) { this.loadingText = loadingText; }
    public void setMetricUnits(OWSupportedUnits units) { this.units = units; }

    public void getCurrentDayForecast(Coord coord, OWRequestListener<CurrentWeather> listener) {
        api().current(coord.getLat(), coord.getLon(), unitsText(), lang(), apiKey).enqueue(relay(listener));
    }

    public void getFiveDayForecast(Coord coord, OWRequestListener<ExtendedWeather> listener) {
        api().fiveDay(coord.getLat(), coord.getLon(), unitsText(), lang(), apiKey).enqueue(relay(listener));
    }

    private String unitsText() { return units == null ? null : units.getText(); }
    private String lang() { return language == null ? null : language.getLanguage(); }

    private static Api api() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("openweathermap.url", "https://api.openweathermap.org/data/2.5/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(Api.class);
    }

    private static <T> Callback<T> relay(final OWRequestListener<T> listener) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    listener.onResponse(new OWResponse<T>(response.body()));
                } else {
                    listener.onFailure(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                listener.onFailure(t);
            }
        };
    }
}
