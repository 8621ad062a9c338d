/*
 * Drives the main weather screen, a sideways pager of current weather above a sliding panel that
 * holds a vertical forecast list. onCreate wires the views and fills both lists with placeholders.
 * If Constant.Coordinates already holds nonzero values it requests the current and five-day
 * forecasts at once; otherwise it first runs a one-fix location lookup, and that lookup's
 * reverse-geocoding callback stores the coordinates and city name and then makes the same two
 * requests. The Callbacks methods edit objectArrayList and forecast in place, drop the
 * placeholders when real data first arrives, and notify the two adapters that share those lists.
 */
package com.selmerex.libyaweather;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.selmerex.libyaweather.activity.adapter.ForecastAdapter;
import com.selmerex.libyaweather.activity.adapter.PagerWeatherAdapter;
import com.selmerex.libyaweather.base.CreateBuilder;
import com.selmerex.libyaweather.base.array.WeatherDetail;
import com.selmerex.libyaweather.config.Settings;
import com.selmerex.libyaweather.util.Callbacks;
import com.selmerex.libyaweather.util.Constant;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * Main screen showing the current weather and the forecast.
 *
 */

public class ThemeOpenWeather extends AppCompatActivity implements Callbacks, OnLocationUpdatedListener {

    /**
     * Request code for the LocationActivity launch, matched again in onActivityResult.
     */
    private static final int LOCATION_CODE = 1;
    SlidingUpPanelLayout mLayout;
    RecyclerView weatherRecycler,forecastingRecycler;
    LinearLayout slider_cardView;
    ImageView add_button,about_icon,setting_icon;
    RecyclerView.LayoutManager mLayoutManager, mLayoutManagerForecast;
    PagerWeatherAdapter pagerWeatherAdapter;
    ForecastAdapter forecastAdapter;
    /**
     * Backing list of the pager, shared by reference with pagerWeatherAdapter; it holds
     * placeholder strings until WeatherDetail items arrive, so its element type is Object.
     */
    ArrayList<Object> objectArrayList = new ArrayList<>();
    /**
     * Forecast rows, one inner list per day group, shared by reference with forecastAdapter.
     */
    ArrayList<ArrayList<Object>> forecast = new ArrayList<>();
    /**
     * Scratch group that is filled, added to forecast, then swapped for a fresh list.
     */
    ArrayList<Object> forecastSub = new ArrayList<>();
    /**
     * Placeholder group used only by dummyEntry.
     */
    ArrayList<Object> dummyObject = new ArrayList<>();
    CreateBuilder createBuilder;
    /**
     * Null until startLocation runs; closed by the geocoding callback or by onDestroy.
     */
    ACProgressFlower progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        // Must run before any request, because the result callbacks notify adapters that initUI
        // creates.
        initUI();
        if (checkingLocationAvailability()) {
            currentDayForecasting();
            fiveDayForecasting();
        }
    }

    /**
     *
     * Reference to The xml UI's
     *
     */

    public void initUI() {
        dummyEntry();
        Constant.Logger("Count", String.valueOf(forecast.size()));
        // A span count of 1 with HORIZONTAL gives one row that scrolls sideways; the VERTICAL
        // manager below gives a plain list.
        mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        mLayoutManagerForecast = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        weatherRecycler = findViewById(R.id.weather_recyler_view);
        weatherRecycler.setLayoutManager(mLayoutManager);
        // The adapter gets the list object itself, and the callbacks edit it in place, so giving
        // this field a new list would leave the adapter showing the old one.
        pagerWeatherAdapter = new PagerWeatherAdapter(objectArrayList, this);
        weatherRecycler.setAdapter(pagerWeatherAdapter);
        about_icon = findViewById(R.id.about_icon);
        about_icon.setVisibility(View.VISIBLE);
        setting_icon = findViewById(R.id.setting_icon);
        setting_icon.setVisibility(View.VISIBLE);
        forecastingRecycler = findViewById(R.id.weather_forecasting_recycler_view);
        forecastingRecycler.setLayoutManager(mLayoutManagerForecast);
        forecastAdapter = new ForecastAdapter(this, forecast);
        forecastingRecycler.setAdapter(forecastAdapter);
        slider_cardView = findViewById(R.id.slider_cardView);
        add_button = findViewById(R.id.add_button);
        mLayout = findViewById(R.id.sliding_layout);
        // Only settled states matter here; the slide offset is ignored.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Constant.Logger("Panel", "onPanelStateChanged " + newState.name());
                initListUi(newState.name());
            }
        });
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under LOCATION_CODE.
                startActivityForResult(new Intent(getApplicationContext(), LocationActivity.class), LOCATION_CODE);
            }
        });

        about_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThemeOpenWeather.this, AboutActivity.class));
            }
        });

        setting_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThemeOpenWeather.this, SettingsActivity.class));
            }
        });
    }

    /**
     *
     * Checks whether coordinates are known; starts a location lookup otherwise.
     * @return lat & lang != 0
     *
     */

    public boolean checkingLocationAvailability() {
        // Both values must be nonzero, so a point such as latitude 0.0, longitude 30.5 counts as
        // unknown and starts a lookup.
        if (Constant.Coordinates.latitude != 0 && Constant.Coordinates.longitude != 0) {
            return true;
        } else {
            // On this path onCreate requests no forecasts; they are requested from the
            // reverse-geocoding callback once the lookup answers.
            startLocation();
            return false;
        }
    }

    /**
     * Hiding the component when List is visible
     *
     * @param name panel state name
     */

    public void initListUi(String name) {
        // The forecast callbacks notify forecastAdapter too; expanding refreshes it once more.
        if (name.equals("EXPANDED")) {
            // Only the exact names EXPANDED and COLLAPSED act; any other state, such as ANCHORED
            // or DRAGGING, leaves the card as it was.
            slider_cardView.setVisibility(View.GONE);
            forecastAdapter.notifyDataSetChanged();
        } else if (name.equals("COLLAPSED")) {
            slider_cardView.setVisibility(View.VISIBLE);
        }

    }

    /**
     *
     * Weather Forecasting Task Request
     *
     */

    public void fiveDayForecasting() {
        // The coordinates are read when this method is called; the createBuilder field keeps only
        // the most recently built request.
        createBuilder = new CreateBuilder()
                .setContext(ThemeOpenWeather.this)
                .setApiKey(Settings.OPEN_WEATHER_MAP_API_KEY)
                .setCallback(ThemeOpenWeather.this)
                .setLanguage(getResources().getConfiguration().locale)
                .setType(Constant.Type.FIVE_DAYS_FORECASTING)
                .setLoading(Constant.Tags.loading)
                .setCategory(Constant.Type.LIST)
                .setLattitude(Constant.Coordinates.latitude)
                .setLongitude(Constant.Coordinates.longitude);
        // Starts the request, whose results come back through this activity's Callbacks methods.
        createBuilder.process();
    }

    public void currentDayForecasting() {
        // Same as fiveDayForecasting except for the CURRENT_FORECASTING type and PAGER category.
        createBuilder = new CreateBuilder()
                .setContext(ThemeOpenWeather.this)
                .setApiKey(Settings.OPEN_WEATHER_MAP_API_KEY)
                .setCallback(ThemeOpenWeather.this)
                .setLanguage(getResources().getConfiguration().locale)
                .setType(Constant.Type.CURRENT_FORECASTING)
                .setLoading(Constant.Tags.loading)
                .setCategory(Constant.Type.PAGER)
                .setLattitude(Constant.Coordinates.latitude)
                .setLongitude(Constant.Coordinates.longitude);
        createBuilder.process();
    }

    /**
     *
     * Dummy Data for the Rendering UI
     *
     */

    public void dummyEntry() {
        // One empty string gives the pager a single page until data arrives; because it is a
        // String, the instanceof checks in the callbacks clear it later.
        objectArrayList.add("");
        dummyObject.add("Testing");
        // Each add stores the same list object, so by the end forecast has seven entries that all
        // point to one list of four strings.
        forecast.add(dummyObject);

        dummyObject.add("Oka");
        forecast.add(dummyObject);

        dummyObject.add("fine");
        forecast.add(dummyObject);

        dummyObject.add("Good");
        forecast.add(dummyObject);

        forecast.add(dummyObject);
        forecast.add(dummyObject);
        forecast.add(dummyObject);
    }

    /**
     *
     * Network problem results
     *
     * @param weatherDetailList the cached forecast, one list per day
     *
     */

    @Override
    public void onNetworkProblem(ArrayList<ArrayList<WeatherDetail>> weatherDetailList) {
        // Placeholders are cleared only while the first element is not a WeatherDetail; once real
        // data is present, later callbacks append to it.
        if (objectArrayList.size() > 0 && !(objectArrayList.get(0) instanceof WeatherDetail)) {
            objectArrayList.clear();
        }
        // Group 0 feeds the pager and the rest feed the forecast list, so weatherDetailList must not
        // be empty.
        objectArrayList.addAll(weatherDetailList.get(0));
        pagerWeatherAdapter.notifyDataSetChanged();
        // Reads the first item of the first row; with placeholders that is the string Testing, so
        // the placeholder rows are cleared.
        if (forecast.size() > 0 && !(forecast.get(0).get(0) instanceof WeatherDetail)) {
            forecast.clear();
        }
        // Starts at 1 because group 0 went to the pager; with 5 groups the pager gets group 0 and
        // the forecast list gets 4 rows.
        for (int i = 1; i < weatherDetailList.size(); i++) {
            forecastSub.addAll(weatherDetailList.get(i));
            forecast.add(forecastSub);
            // A fresh list is needed because forecast keeps the reference just added, and reusing
            // it would merge later days into this row.
            forecastSub = new ArrayList<>();
        }
        forecastAdapter.notifyDataSetChanged();
    }

    /**
     *
     * Forecast results received
     *
     *
     */

    @Override
    public void onSuccess(ArrayList<ArrayList<WeatherDetail>> weatherDetailList) {
        if (objectArrayList.size() > 0 && !(objectArrayList.get(0) instanceof WeatherDetail)) {
            objectArrayList.clear();
        }
        // -1 means no group has been matched to today.
        int today = -1;
        for (int i = 0; i < weatherDetailList.size(); i++) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constant.DateFormat.date);
                // Only the first entry of each group is dated; a parse failure is printed and the
                // loop moves on, so that group is left for the forecast list.
                Date dateObject = simpleDateFormat.parse(weatherDetailList.get(i).get(0).getDate());
                if (Constant.isToday(dateObject)) {
                    objectArrayList.addAll(weatherDetailList.get(i));
                    pagerWeatherAdapter.notifyDataSetChanged();
                    today = i;
                    // The break sends at most one group, the first dated today, to the pager.
                    break;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (forecast.size() > 0 && !(forecast.get(0).get(0) instanceof WeatherDetail)) {
            forecast.clear();
        }
        // Every group but the one the pager took goes to the forecast list.
        for (int i = 0; i < weatherDetailList.size(); i++) {
            // With 6 groups and today equal to 2, forecast gets groups 0, 1, 3, 4 and 5; with
            // today at -1 all six are added.
            if (i == today) {
                continue;
            }
            forecastSub.addAll(weatherDetailList.get(i));
            forecast.add(forecastSub);
            forecastSub = new ArrayList<>();
        }
        pagerWeatherAdapter.notifyDataSetChanged();
        forecastAdapter.notifyDataSetChanged();
    }

    /**
     *
     * Getting the Current result of the days packet
     *
     *
     */

    @Override
    public void onCurrentWeather(WeatherDetail weatherDetail) {
        // The placeholder page is removed on the first detail; each later call adds one more page.
        if (objectArrayList.size() > 0 && !(objectArrayList.get(0) instanceof WeatherDetail)) {
            objectArrayList.clear();
        }
        objectArrayList.add(weatherDetail);
        pagerWeatherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        // Both lists are left untouched, so any placeholders stay on screen.
        Constant.Toaster(this, Constant.Tags.weatherReportFailure, Toast.LENGTH_SHORT);
    }

    // Add city weather
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results other than RESULT_OK are ignored.
        if (requestCode == LOCATION_CODE) {
            if (resultCode == RESULT_OK) {
                // Launching a new instance and finishing this one runs onCreate again, which
                // re-reads Constant.Coordinates.
                startActivity(new Intent(ThemeOpenWeather.this, ThemeOpenWeather.class));
                finish();
            }
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        // With oneFix this is reached once for each startLocation call.
        showLocation(location);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any lookup still running so its callbacks don't reach a destroyed activity, and
        // closes its dialog.
        stopLocation();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startLocation() {
        LocationGooglePlayServicesProvider provider = new LocationGooglePlayServicesProvider();
        // Asks the provider to check the device's location settings.
        provider.setCheckLocationSettings(true);

        // The dialog is closed once the address lookup for the fix answers, or at onDestroy.
        progressDialog = Constant.showDialog(this, "Fetching Location..");
        SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();

        // oneFix requests a single update, delivered to this activity's onLocationUpdated.
        smartLocation.location(provider).oneFix().start(this);
    }

    private void showLocation(Location location) {
        // With a null location nothing is stored and no forecast is requested, and the dialog
        // stays up until onDestroy.
        if (location != null) {
            final String text = String.format("Latitude %.6f, Longitude %.6f",
                    location.getLatitude(),
                    location.getLongitude());

            // These static fields are what the request builders read, so they must be set before
            // the geocoding callback calls the forecast methods.
            Constant.Coordinates.latitude = location.getLatitude();
            Constant.Coordinates.longitude = location.getLongitude();
            MyApplication.getInstance().savingLocation(location.getLatitude(), location.getLongitude());
            Constant.Logger("Location MainHome", text);
            SmartLocation.with(getApplicationContext())
                    .geocoding()
                    .reverse(location, new OnReverseGeocodingListener() {
                        @Override
                        public void onAddressResolved(Location location, List<Address> list) {
                            if (list.size() > 0) {
                                Address address = list.get(0);
                                StringBuilder sb = new StringBuilder();
                                List<String> addressFragments = new ArrayList<String>();
                                // The bound is inclusive because getMaxAddressLineIndex returns
                                // the last index; a value of -1 runs no iterations.
                                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                    addressFragments.add(address.getAddressLine(i));
                                    Constant.Logger("Location Sub", address.getSubLocality() + " Admin Area " + address.getAdminArea() + " Locality " + address.getLocality() + " Feature Name " + address.getFeatureName() + " Sub Area Name" + address.getSubAdminArea());
                                }
                                sb.append(TextUtils.join(", ", addressFragments));
                                // Address.getLocality can return null, and that value is stored
                                // and saved unchanged.
                                Constant.Coordinates.cityName = address.getLocality();
                                Constant.Logger("Location Address", Constant.Coordinates.cityName);
                                MyApplication.getInstance().savingAutoLocationName(Constant.Coordinates.cityName);
                            }
                            // With no address the city name stays as it was, and the forecast
                            // goes by the coordinates alone.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // These run whether or not an address was found, using the coordinates
                            // stored above.
                            currentDayForecasting();
                            fiveDayForecasting();
                            stopLocation();
                        }
                    });
        }
    }

    private void stopLocation() {
        // Stops location, activity recognition and geofencing, although startLocation only starts
        // a location request.
        SmartLocation.with(getApplicationContext()).location().stop();
        SmartLocation.with(getApplicationContext()).activity().stop();
        SmartLocation.with(getApplicationContext()).geofencing().stop();
    }

}
