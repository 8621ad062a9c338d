/*
 * Fetches weather for one coordinate and delivers it to listener interfaces. The fluent setters
 * only store settings in fields, so every setting must be in place before process() runs. When
 * online, process() calls the OpenWeatherMap service for a current or five-day forecast unless the
 * second theme or the widget flag sends it to the Dark Sky client. Each path turns the response
 * into detail objects, groups neighbouring entries that share a date into per-day lists, stores
 * that grouping as JSON through MyApplication and passes it to a callback. When offline, it reads
 * the saved JSON back and hands it over as a network problem instead.
 */
package com.selmerex.libyaweather.base;

import android.content.Context;
import android.widget.Toast;
import android.zetterstrom.com.forecast.ForecastClient;
import android.zetterstrom.com.forecast.ForecastConfiguration;
import android.zetterstrom.com.forecast.models.Forecast;
import android.zetterstrom.com.forecast.models.Unit;

import az.openweatherapi.OWService;
import az.openweatherapi.listener.OWRequestListener;
import az.openweatherapi.model.OWResponse;
import az.openweatherapi.model.gson.common.Coord;
import az.openweatherapi.model.gson.current_day.CurrentWeather;
import az.openweatherapi.model.gson.five_day.ExtendedWeather;
import az.openweatherapi.model.gson.five_day.WeatherForecastElement;
import az.openweatherapi.utils.OWSupportedUnits;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerex.libyaweather.MyApplication;
import com.selmerex.libyaweather.base.array.DarkSkyWeatherDetail;
import com.selmerex.libyaweather.base.array.NightDecision;
import com.selmerex.libyaweather.base.array.WeatherDetail;
import com.selmerex.libyaweather.util.Callbacks;
import com.selmerex.libyaweather.util.Constant;
import com.selmerex.libyaweather.util.DarkSkyCallback;
import com.selmerex.libyaweather.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CreateBuilder {
    /**
     * Receives the OpenWeatherMap results and failures; the Dark Sky path reports only through
     * darkSkyCallback.
     */
    Callbacks callback;
    double lattitude, longitude;
    String openWeatherMapApi;
    Context context;
    /**
     * Assigned only on the Dark Sky path and only when not a widget; every response and failure
     * handler dismisses it if it is showing.
     */
    ACProgressFlower dialog;
    /**
     * Compared with CURRENT_FORECASTING and FIVE_DAYS_FORECASTING on the OpenWeatherMap path; any
     * other value sends no request there.
     */
    int type;
    String darkSkyApi;
    /**
     * Scratch state, together with icon and nightDecision: each is overwritten just before a
     * detail object is built, so it holds the last entry's values.
     */
    boolean isNight = false;
    String cityName;
    int icon;
    WeatherDetail weatherDetail;
    Gson gson;
    NightDecision nightDecision;
    String loading;
    /**
     * One flat entry per five-day forecast element, in response order, before they are grouped by
     * date.
     */
    ArrayList<WeatherDetail> weatherEntries = new ArrayList<>();
    /**
     * The per-day group being filled while grouping; it is added to weather when the date changes
     * or the list ends.
     */
    ArrayList<WeatherDetail> current = new ArrayList<>();
    /**
     * The grouped result: one inner list per run of neighbouring entries with the same date. It is
     * cached as JSON and passed to onSuccess.
     */
    ArrayList<ArrayList<WeatherDetail>> weather = new ArrayList<>();
    Locale language;
    DarkSkyCallback darkSkyCallback;
    /**
     * Only affects the current-day icon: LIST and PAGER choose different icon helpers, and any
     * other value leaves icon at its previous value (0 at first).
     */
    int category;
    String json;
    /**
     * Sends the request to Dark Sky even when the second theme is off, and stops the loading
     * dialog from being shown.
     */
    boolean isWidget = false;

    /**
     * The one Gson instance both writes the caches and reads them back on the offline path.
     */
    public CreateBuilder() {
        Constant.Logger(Constant.Tags.builderCreation, Constant.Tags.successfully);
        gson = new Gson();
    }

    /**
     * Needed before process(), which passes it to the connectivity check, the loading dialog and
     * the offline toasts.
     */
    public CreateBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public CreateBuilder setCallback(Callbacks callback) {
        this.callback = callback;
        return this;
    }

    public CreateBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public CreateBuilder setLattitude(double lattitude) {
        this.lattitude = lattitude;
        return this;
    }

    public CreateBuilder setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * Used only for the OpenWeatherMap service; the Dark Sky key is set through setDarkSkyApi.
     */
    public CreateBuilder setApiKey(String apiKey) {
        this.openWeatherMapApi = apiKey;
        return this;
    }

    /**
     * Shown as loading text both by the OpenWeatherMap service and by the Dark Sky dialog.
     */
    public CreateBuilder setLoading(String loading) {
        this.loading = loading;
        return this;
    }


    /**
     * Only passed to the OpenWeatherMap service; the Dark Sky request is built without it.
     */
    public CreateBuilder setLanguage(Locale language) {
        this.language = language;
        return this;
    }

    public CreateBuilder setCategory(int category) {
        this.category = category;
        return this;
    }

    public CreateBuilder setDarkSkyApi(String darkSkyApi) {
        this.darkSkyApi = darkSkyApi;
        return this;
    }

    public CreateBuilder setDarkSkyCallback(DarkSkyCallback darkSkyCallback) {
        this.darkSkyCallback = darkSkyCallback;
        return this;
    }

    /**
     * When true, process() takes the Dark Sky path and shows no dialog. The offline branch does
     * not check this flag.
     */
    public CreateBuilder setWidget(boolean isWidget) {
        this.isWidget = isWidget;
        return this;
    }


    /**
     * Starts one asynchronous request, or a cache read when offline. Results come back through the
     * callbacks that were set, and none is returned.
     */
    public void process() {

        // Without a connection, control goes to the cache branch at the end, which never touches
        // the network.
        if (Utility.checkConnection(this.context)) {

            // Routes to OpenWeatherMap only when the second theme is off and this is not a widget;
            // otherwise it uses Dark Sky.
            if (!MyApplication.getInstance().gettingSecondTheme() && !isWidget) {
                Coord coord = new Coord();
                coord.setLat(lattitude);
                coord.setLon(longitude);
                OWService service = new OWService(openWeatherMapApi);
                service.setLanguage(language);
                service.setLoadingText(loading);
                // Metric units here match the SI default set for Dark Sky below, so temperatures
                // from both paths share one scale.
                service.setMetricUnits(OWSupportedUnits.METRIC);
                Constant.Logger("Coordinate in Open Weather", lattitude + " Long " + longitude);
                if (this.type == Constant.Type.CURRENT_FORECASTING) {
                    service.getCurrentDayForecast(coord, new OWRequestListener<CurrentWeather>() {
                        @Override
                        public void onResponse(OWResponse<CurrentWeather> currentWeatherOWResponse) {
                            // The parsed current-day payload; all fields below are read from it.
                            CurrentWeather currentWeather = currentWeatherOWResponse.body();

                            // Closes a dialog left open from an earlier Dark Sky request on this
                            // builder; this path never creates one.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // LIST uses the simple icon lookup, while PAGER also decides day or
                            // night for today's date.
                            if (category == Constant.Type.LIST) {
                                icon = Constant.gettingWeatherIconForList(currentWeather);
                            } else if (category == Constant.Type.PAGER) {
                                nightDecision = Constant.gettingWeatherIcon(currentWeather, Constant.todayDate(), 0, false, false, false);
                                icon = nightDecision.getIcon();
                                isNight = nightDecision.isNight();
                            }

                            // Uses the city name from Constant.Coordinates rather than the
                            // response's own name, and only the first weather condition's
                            // description.
                            weatherDetail = new WeatherDetail(Constant.Coordinates.cityName, currentWeather.getWeather().get(0).getDescription(), currentWeather.getMain().getTemp().toString(),
                                    currentWeather.getMain().getHumidity().toString(), currentWeather.getWind().getSpeed().toString(),
                                    icon, Constant.todayDate(), isNight);

                            Constant.Logger(Constant.Tags.minTemp, "Max " + currentWeather.getMain().getTempMax() +
                                    " Temp " + currentWeather.getMain().getTemp() + " Des " + currentWeather.getWeather().get(0).getDescription() +
                                    " Min " + currentWeather.getMain().getTempMin() + " Press " + currentWeather.getWind().getSpeed() +
                                    " Humidity " + currentWeather.getMain().getHumidity() + " " + currentWeather.getName());

                            // Without a callback the result is built and logged but not delivered,
                            // and nothing is cached on this path.
                            if (callback != null) {
                                callback.onCurrentWeather(weatherDetail);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                            throwable.printStackTrace();
                        }
                    });
                } else if (this.type == Constant.Type.FIVE_DAYS_FORECASTING) {
                    // Requests the five-day forecast, a list of timed elements that are flattened
                    // into weatherEntries and then grouped by date.
                    service.getFiveDayForecast(coord, new OWRequestListener<ExtendedWeather>() {
                        @Override
                        public void onResponse(OWResponse<ExtendedWeather> extendedWeatherOWResponse) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ExtendedWeather extendedWeather = extendedWeatherOWResponse.body();
                            cityName = Constant.Coordinates.cityName;
                            // Each element decides its own icon and night flag from its dtTxt
                            // timestamp before its detail is added.
                            for (WeatherForecastElement entry : extendedWeather.getList()) {
                                nightDecision = Constant.gettingWeatherIcon(entry, entry.getDtTxt(), 0, false, false, false);
                                icon = nightDecision.getIcon();
                                isNight = nightDecision.isNight();

                                weatherEntries.add(new WeatherDetail(cityName, entry.getWeather().get(0).getDescription(), entry.getMain().getTemp().toString(), entry.getMain().getHumidity().toString(),
                                        entry.getWind().getSpeed().toString(), icon, entry.getDtTxt(), isNight));
                            }


                            // Group consecutive entries sharing the same date into per-day lists
                            for (int i = 0; i < weatherEntries.size(); i++) {
                                // Only neighbours are compared. With dates A, A, B: i=0 matches
                                // i=1, so current=[A0]; i=1 differs from i=2, so [A0,A1] is closed
                                // and a new list starts; i=2 is last, so [B2] is closed, giving
                                // [[A0,A1],[B2]]. An empty list adds no group at all.
                                if (i < weatherEntries.size() - 1) {
                                    if (weatherEntries.get(i).getDate().equals(weatherEntries.get(i + 1).getDate())) {
                                        current.add(weatherEntries.get(i));
                                        Constant.Logger(Constant.Tags.locationTagOne, "Adding " + i);
                                    } else {
                                        current.add(weatherEntries.get(i));
                                        weather.add(current);
                                        current = new ArrayList<>();
                                        Constant.Logger(Constant.Tags.locationTagTwo, "Adding " + i);
                                    }
                                } else {
                                    // The last entry always closes whatever group is open, so the
                                    // final day is never dropped.
                                    current.add(weatherEntries.get(i));
                                    weather.add(current);
                                    Constant.Logger(Constant.Tags.locationTagThree, "Adding " + i);
                                }
                            }
                            // Saved before the callback runs; the offline branch reads this JSON
                            // back as List<List<WeatherDetail>>.
                            json = gson.toJson(weather);
                            MyApplication.getInstance().savingCaches(json);
                            Constant.d(Constant.Tags.locationTag, json);

                            if (callback != null) {
                                callback.onSuccess(weather);
                            }

                            // Debug logging of each group's dates; it does not change the result.
                            for (int i = 0; i < weather.size(); i++) {
                                for (int j = 0; j < weather.get(i).size(); j++) {
                                    Constant.Logger(Constant.Tags.locationTag, weather.get(i).get(j).getDate());
                                }
                                Constant.Logger(Constant.Tags.locationTag, "Phase " + i);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                            throwable.printStackTrace();
                        }
                    });
                }
            } else {
                Constant.Logger("Dark Sky Api", "Working " + darkSkyApi);
                Constant.Logger("Coordinate in Dark Sky", lattitude + " Long " + longitude);
                // SI units are the client's default, so the readings line up with the metric
                // OpenWeatherMap path.
                ForecastConfiguration forecastConfiguration =
                        new ForecastConfiguration.Builder(darkSkyApi)
                                .setDefaultUnit(Unit.SI)
                                .build();
                // Sets up the shared client from this configuration; getInstance() below returns
                // that client, so this call has to come first.
                ForecastClient.create(forecastConfiguration);
                if (!isWidget)
                    dialog = Constant.showDialog(context, loading);
                // The response arrives asynchronously in these callbacks; the dialog shown above
                // stays up until one of them dismisses it.
                ForecastClient.getInstance().getForecast(lattitude, longitude, new Callback<Forecast>() {
                    @Override
                    public void onResponse(Call<Forecast> call, Response<Forecast> response) {
                        // An error status (a refused key, a rate limit) has no body: it is a failure.
                        if (!response.isSuccessful()) {
                            // Handing the error to onFailure reuses its dialog dismissal and
                            // darkSkyCallback.onFailure, and skips any body parsing.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // weatherDetails first collects one entry per data point and is later
                        // replaced by the daily entries; currentList and overallList hold the date
                        // grouping.
                        ArrayList<DarkSkyWeatherDetail> weatherDetails = new ArrayList<>();
                        ArrayList<DarkSkyWeatherDetail> currentList = new ArrayList<>();
                        ArrayList<ArrayList<DarkSkyWeatherDetail>> overallList = new ArrayList<>();
                        Constant.Logger("Count of Hourly", response.body().getHourly().getDataPoints().size() + " " +
                                response.body().getCurrently().getSummary());
                        // Wraps the hourly block, the daily block and the current reading so the
                        // icon helper can look at any of them.
                        DataCollector dataCollector = new DataCollector(response.body().getHourly(), response.body().getDaily(), response.body().getCurrently());

                        Constant.Logger("Count of Hourly dou", dataCollector.getDataBlock().getDataPoints().size() + " " +
                                response.body().getCurrently().getSummary());
                        // Builds one detail for each point of the collector's data block, passing
                        // the index i so the icon helper can find the same point.
                        for (int i = 0; i < dataCollector.getDataBlock().getDataPoints().size(); i++) {
                            // The three booleans choose which source the icon helper reads: this
                            // loop passes (true, false, false), later daily days pass (false,
                            // false, true) and the current reading passes (false, true, false).
                            nightDecision = Constant.gettingWeatherIcon(dataCollector, Constant.DateToStringConverter(dataCollector.getDataBlock().getDataPoints().get(i).getTime()), i, true, false, false);
                            icon = nightDecision.getIcon();
                            isNight = nightDecision.isNight();
                            // The rain value is the precipitation probability only when the
                            // precipitation type is "rain"; any other or missing type gives "0.0".
                            // For example, rain with probability 0.4 gives "0.4", and snow gives
                            // "0.0".
                            String currentRainyValue = dataCollector.getDataBlock().getDataPoints().get(i).getPrecipitationType() != null && dataCollector.getDataBlock().getDataPoints().get(i).getPrecipitationType().getText().equals("rain") ?
                                    String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getPrecipProbability()) : "0.0";

                            Constant.Logger("Rain Chances Hourly", currentRainyValue + " ");

                            weatherDetails.add(new DarkSkyWeatherDetail(Constant.Coordinates.cityName, dataCollector.getDataBlock().getDataPoints().get(i).getSummary(),
                                    String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getTemperature()), String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getHumidity()),
                                    String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getWindSpeed()), icon, Constant.DateToStringConverter(dataCollector.getDataBlock().getDataPoints().get(i).getTime()), isNight,
                                    String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getDewPoint()), Constant.DateToStringConverter(dataCollector.getDataBlock().getDataPoints().get(i).getSunriseTime()),
                                    Constant.DateToStringConverter(dataCollector.getDataBlock().getDataPoints().get(i).getSunsetTime()),
                                    currentRainyValue, String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getCloudCover()), String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getPressure()),
                                    String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getTemperatureMax()), Constant.DateToStringConverter(dataCollector.getDataBlock().getDataPoints().get(i).getTemperatureMaxTime()),
                                    String.valueOf(dataCollector.getDataBlock().getDataPoints().get(i).getTemperatureMin()), Constant.DateToStringConverter(dataCollector.getDataBlock().getDataPoints().get(i).getTemperatureMinTime())));
                        }
                        nightDecision = Constant.gettingWeatherIcon(dataCollector, Constant.DateToStringConverter(dataCollector.getDataPoint().getTime()), 0, false, true, false);
                        icon = nightDecision.getIcon();
                        isNight = nightDecision.isNight();

                        Constant.Logger("Count of Hourly 2", weatherDetails.size() + " " + weatherDetails.get(0).getWeatherDetails().size());

                        // Each daily point becomes one entry. Day 0 stands for today and is built
                        // from the current reading.
                        for (int i = 0; i < dataCollector.getDailyWeather().getDataPoints().size(); i++) {
                            String currentRainyValue = dataCollector.getDailyWeather().getDataPoints().get(i).getPrecipitationType() != null && dataCollector.getDailyWeather().getDataPoints().get(i).getPrecipitationType().getText().equals("rain") ?
                                    String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getPrecipProbability()) : "0.0";
                            DarkSkyWeatherDetail currentDetails;
                            // From day 1 onward the shown temperature is the day's maximum, with
                            // the icon chosen from the daily block at index i.
                            if (i > 0) {
                                nightDecision = Constant.gettingWeatherIcon(dataCollector, Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getTime()), i, false, false, true);
                                icon = nightDecision.getIcon();
                                isNight = nightDecision.isNight();

                                currentDetails = new DarkSkyWeatherDetail(Constant.Coordinates.cityName, dataCollector.getDailyWeather().getDataPoints().get(i).getSummary(),
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMax()), String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getHumidity()),
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getWindSpeed()), icon, Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getTime()), isNight,
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getDewPoint()), Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getSunriseTime()),
                                        Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getSunsetTime()),
                                        currentRainyValue, String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getCloudCover()), String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getPressure()),
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMax()), Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMaxTime()),
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMin()), Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMinTime()));
                            } else {

                                nightDecision = Constant.gettingWeatherIcon(dataCollector, Constant.DateToStringConverter(dataCollector.getDataPoint().getTime()), 0, false, true, false);
                                icon = nightDecision.getIcon();
                                isNight = nightDecision.isNight();

                                // Today uses the current temperature instead of the daily maximum,
                                // and takes the per-point entries built above as its last
                                // constructor argument.
                                currentDetails = new DarkSkyWeatherDetail(Constant.Coordinates.cityName, dataCollector.getDailyWeather().getDataPoints().get(i).getSummary(),
                                        String.valueOf(dataCollector.getDataPoint().getTemperature()), String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getHumidity()),
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getWindSpeed()), icon, Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getTime()), isNight,
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getDewPoint()), Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getSunriseTime()),
                                        Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getSunsetTime()),
                                        currentRainyValue, String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getCloudCover()), String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getPressure()),
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMax()), Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMaxTime()),
                                        String.valueOf(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMin()), Constant.DateToStringConverter(dataCollector.getDailyWeather().getDataPoints().get(i).getTemperatureMinTime()), weatherDetails);
                                // Starting a fresh list keeps the per-point entries inside today's
                                // entry, so the list that follows holds only the daily entries,
                                // with today first.
                                weatherDetails = new ArrayList<>();
                            }
                            // Both branches add here, so after the loop weatherDetails has one
                            // entry for each daily point.
                            weatherDetails.add(currentDetails);
                        }


                        Constant.Logger("Weather Adapter Size", String.valueOf(weatherDetails.size()));

                        // Same neighbour-based date grouping as the five-day path: adjacent
                        // entries with equal getDate() share an inner list, and the last entry
                        // always closes the final group.
                        for (int i = 0; i < weatherDetails.size(); i++) {
                            if (i < weatherDetails.size() - 1) {
                                if (weatherDetails.get(i).getDate().equals(weatherDetails.get(i + 1).getDate())) {
                                    currentList.add(weatherDetails.get(i));
                                    Constant.Logger(Constant.Tags.locationTagOne, "Adding " + i);
                                } else {
                                    currentList.add(weatherDetails.get(i));
                                    overallList.add(currentList);
                                    currentList = new ArrayList<>();
                                    Constant.Logger(Constant.Tags.locationTagTwo, "Addings " + i);
                                }
                            } else {
                                currentList.add(weatherDetails.get(i));
                                overallList.add(currentList);
                                Constant.Logger(Constant.Tags.locationTagThree, "Adding " + i);
                            }
                        }

                        // Debug logging only; it walks the weather field and leaves the Dark Sky
                        // lists untouched.
                        for (int i = 0; i < weather.size(); i++) {
                            for (int j = 0; j < weather.get(i).size(); j++) {
                                Constant.Logger(Constant.Tags.locationTag, weather.get(i).get(j).getDate());
                            }
                            Constant.Logger(Constant.Tags.locationTag, "Phase " + i);
                        }

                        Constant.Logger("Data Value", currentList.size() + " " + weather.size() + " " + overallList.size());

                        // Dismissed before delivery so the listener never runs while the dialog is
                        // still showing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Unlike the OpenWeatherMap path, the listener is called before the
                        // grouping is saved as JSON.
                        if (darkSkyCallback != null) {
                            darkSkyCallback.onSuccess(overallList);
                        }
                        // The offline branch reads this JSON back as
                        // List<List<DarkSkyWeatherDetail>>.
                        json = gson.toJson(overallList);
                        MyApplication.getInstance().savingCachesDarkSky(json);
                        Constant.d(Constant.Tags.locationTag, json);
                    }

                    @Override
                    public void onFailure(Call<Forecast> call, Throwable throwable) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (darkSkyCallback != null) {
                            darkSkyCallback.onFailure();
                        }
                    }
                });
            }
        } else {
            // Offline, the cache is chosen by the theme alone: the OpenWeatherMap cache when the
            // second theme is off, the Dark Sky cache otherwise.
            if (!MyApplication.getInstance().gettingSecondTheme()) {
                // A current-day request made offline gets nothing, not even a toast, and neither
                // does a builder without a callback.
                if (this.callback != null && this.type != Constant.Type.CURRENT_FORECASTING) {
                    if (MyApplication.getInstance().gettingCaches() != null) {
                        Constant.Toaster(this.context, Constant.Tags.internetConnectivity, Toast.LENGTH_LONG);
                        // The anonymous TypeToken subclass records the nested generic type, so
                        // Gson builds lists of WeatherDetail instead of untyped maps.
                        Type type = new TypeToken<List<List<WeatherDetail>>>() {
                        }.getType();

                        // Gson builds an ArrayList for a declared List, so assigning to ArrayList
                        // works for this type.
                        ArrayList<ArrayList<WeatherDetail>> fetchedData = gson.fromJson(MyApplication.getInstance().gettingCaches(), type);
                        // Debug log of the first cached entry's time, read from the first day's
                        // list.
                        Constant.d("Dummy Value", fetchedData.get(0).get(0).getTime());
                        if (this.callback != null) {
                            this.callback.onNetworkProblem(fetchedData);
                        }
                    } else {
                        Constant.Toaster(this.context, Constant.Tags.cacheNotAvail, Toast.LENGTH_LONG);
                    }
                }
            } else {
                // Runs whether or not darkSkyCallback is set, so the toast appears even when no
                // one will receive the data.
                if (MyApplication.getInstance().gettingDarkSkyCaches() != null) {
                    Constant.Toaster(this.context, Constant.Tags.internetConnectivity, Toast.LENGTH_LONG);
                    Type type = new TypeToken<List<List<DarkSkyWeatherDetail>>>() {
                    }.getType();

                    // Rebuilds the per-day groups exactly as they were saved after the last
                    // successful Dark Sky response.
                    ArrayList<ArrayList<DarkSkyWeatherDetail>> fetchedData = gson.fromJson(MyApplication.getInstance().gettingDarkSkyCaches(), type);
                    Constant.d("Dummy Value 2", fetchedData.get(0).get(0).getTime());
                    if (this.darkSkyCallback != null) {
                        this.darkSkyCallback.onNetworkProblem(fetchedData);
                    }
                } else {
                    Constant.Toaster(this.context, Constant.Tags.cacheNotAvail, Toast.LENGTH_LONG);
                }
            }

        }
    }

}
