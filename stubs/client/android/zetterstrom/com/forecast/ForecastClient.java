// Stand-in for the Dark Sky Android client library, which no registry serves: a retrofit2 + Gson
// client of the Dark Sky API (GET forecast/{key}/{lat},{lon}?units=...). The base URL comes from
// the system property "darksky.url" (default https://api.darksky.net/). Callbacks run on the
// Android main thread; JSON unix-second times are read into java.util.Date.
package android.zetterstrom.com.forecast;

import android.os.Handler;
import android.os.Looper;
import android.zetterstrom.com.forecast.models.Forecast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import java.util.Date;
import retrofit2.*;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;

public class ForecastClient {
    interface Api {
        @GET("forecast/{key}/{lat},{lon}")
        Call<Forecast> forecast(@Path("key") String key, @Path("lat") double lat, @Path("lon") double lon,
                @Query("units") String units);
    }

    private static ForecastClient instance;
    private final ForecastConfiguration configuration;

    private ForecastClient(ForecastConfiguration configuration) { this.configuration = configuration; }

    public static synchronized void create(ForecastConfiguration configuration) {
        instance = new ForecastClient(configuration);
    }

    public static synchronized ForecastClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ForecastClient.create(configuration) was not called");
        }
        return instance;
    }

    public void getForecast(double latitude, double longitude, Callback<Forecast> callback) {
        String units = configuration.getDefaultUnit() == null ? null : configuration.getDefaultUnit().getText();
        String key = configuration.getApiKey() == null ? "" : configuration.getApiKey();
        api().forecast(key, latitude, longitude, units).enqueue(callback);
    }

    private static Api api() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
                (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong() * 1000L)).create();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("darksky.url", "https://api.darksky.net/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(Api.class);
    }
}
