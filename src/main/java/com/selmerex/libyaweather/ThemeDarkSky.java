/*
 * Shows a weather forecast for the coordinates held in Constant.Coordinates, with a single-row day
 * selector and a sliding detail panel. onCreate binds the views. If coordinates are already set,
 * it requests the forecast at once through CreateBuilder. Otherwise it takes one location fix,
 * stores it, reverse-geocodes a city name and only then calls initService. The forecast comes back
 * through the DarkSkyCallback methods, which fill the shared forecast list behind the adapter and
 * the header views. onDataChanged fills the panel for the day at a given position, and forecastSub
 * ends up holding the first day's hourly details for the hourly screen.
 */
package com.selmerex.libyaweather;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.selmerex.libyaweather.activity.adapter.DarkSkyAdapter;
import com.selmerex.libyaweather.base.Admob;
import com.selmerex.libyaweather.base.CreateBuilder;
import com.selmerex.libyaweather.base.array.DarkSkyWeatherDetail;
import com.selmerex.libyaweather.config.Settings;
import com.selmerex.libyaweather.util.Constant;
import com.selmerex.libyaweather.util.DarkSkyCallback;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ThemeDarkSky extends AppCompatActivity implements DarkSkyCallback, OnLocationUpdatedListener {
    RecyclerView day_selector_recycler;
    SlidingUpPanelLayout mLayout;
    GridLayoutManager mLayoutManager;
    StringTokenizer tokens;

    ImageView add_button;

    TextView city_detail_Text, weather_Text, temp_detail_Text, summary_detail_Text, rain_per_Text, humidity_per_Text;
    TextView wind_per_Text, storm_per_Text, pressure_per_Text, dew_point_per_Text, high_per_Text, sun_per_Text, sun_set_Text;
    TextView date_Text, city_Text, temp_Text, day_Textview, sun_set_per_Text, sun_Text, summary_Text;
    ImageView weather_Image, about_icon;
    ImageView weather_icon;
    RelativeLayout background_layout;
    CardView hourly_report_Card;
    ImageView setting_icon;

    DarkSkyAdapter darkSkyAdapter;
    CreateBuilder createBuilder;

    /**
     * One inner list per day, each holding that day's DarkSkyWeatherDetail entries. The adapter is
     * built on this same list object, so it is updated by mutating the list and then calling
     * notifyDataSetChanged, never by replacing it.
     */
    ArrayList<ArrayList<Object>> forecast = new ArrayList<>();
    /**
     * Used as a scratch list while the day lists are built in the callbacks, then left holding the
     * hourly details of the first entry. The hourly card sends it on only when it is non-empty.
     */
    ArrayList<Object> forecastSub = new ArrayList<>();
    String greeting;
    /**
     * Request code for LocationActivity, matched again in onActivityResult.
     */
    int LOCATION_CODE = 1;
    String overview_Text, precipetation;
    ACProgressFlower progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_dark_sky);
        initUI();
        // When coordinates are missing, checkingLocationAvailability has already started a
        // location fix and returns false. In that case initService runs later, from the geocoding
        // callback in showLocation.
        if (checkingLocationAvailability()) {
            initService();
        }
    }

    public void initUI() {
        // A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        day_selector_recycler = findViewById(R.id.day_selector_recycler);
        day_selector_recycler.setLayoutManager(mLayoutManager);
        darkSkyAdapter = new DarkSkyAdapter(forecast, this);
        day_selector_recycler.setAdapter(darkSkyAdapter);
        about_icon = findViewById(R.id.about_icon);
        about_icon.setVisibility(View.VISIBLE);
        add_button = findViewById(R.id.add_button);


        setting_icon= findViewById(R.id.setting_icon);
        setting_icon.setVisibility(View.VISIBLE);

        city_detail_Text = findViewById(R.id.city_detail_Text);
        weather_Text = findViewById(R.id.weather_Text);
        temp_detail_Text = findViewById(R.id.temp_detail_Text);
        summary_detail_Text = findViewById(R.id.summary_detail_Text);
        rain_per_Text = findViewById(R.id.rain_per_Text);
        humidity_per_Text = findViewById(R.id.humidity_per_Text);
        wind_per_Text = findViewById(R.id.wind_per_Text);
        storm_per_Text = findViewById(R.id.storm_per_Text);
        pressure_per_Text = findViewById(R.id.pressure_per_Text);
        dew_point_per_Text = findViewById(R.id.dew_point_per_Text);
        high_per_Text = findViewById(R.id.high_per_Text);
        sun_per_Text = findViewById(R.id.sun_per_Text);
        sun_Text = findViewById(R.id.sun_Text);
        sun_set_per_Text = findViewById(R.id.sun_set_per_Text);
        sun_set_Text = findViewById(R.id.sun_set_Text);
        weather_Image = findViewById(R.id.weather_Image);
        background_layout = findViewById(R.id.background_layout);
        day_Textview = findViewById(R.id.day_Textview);
        temp_Text = findViewById(R.id.temp_Text);
        city_Text = findViewById(R.id.city_Text);
        date_Text = findViewById(R.id.date_Text);
        weather_icon = findViewById(R.id.weather_icon);
        summary_Text = findViewById(R.id.summary_Text);
        hourly_report_Card = findViewById(R.id.hourly_report_Card);
        // Must come after background_layout, day_Textview and hourly_report_Card are bound,
        // because settingBackgroundColor dereferences all three.
        settingBackgroundColor();

        mLayout = findViewById(R.id.sliding_layout);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Constant.Logger("Panel", "onPanelStateChanged " + newState.name());
                // Compares the enum's name string, so the interstitial is requested every time the
                // panel reaches the expanded state, not only the first time.
                if (newState.name().equals("EXPANDED")) {
                    Admob.ShowInterstitialAd(ThemeDarkSky.this);
                }

            }
        });

        hourly_report_Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any forecast arrives forecastSub is empty, so a tap does nothing.
                if (forecastSub.size() > 0) {
                    Intent intent = new Intent(ThemeDarkSky.this, HourlyForecast.class);
                    // An ArrayList argument resolves to the Serializable overload of putExtra, so
                    // the list and its elements are serialized into the intent.
                    intent.putExtra(Constant.IntentName.hourlyData, forecastSub);
                    startActivity(intent);
                }
            }
        });

        about_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThemeDarkSky.this, AboutActivity.class));
            }
        });

        setting_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThemeDarkSky.this, SettingsActivity.class));
            }
        });


        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult tagged with LOCATION_CODE.
                startActivityForResult(new Intent(getApplicationContext(), LocationActivity.class), LOCATION_CODE);
            }
        });
    }

    public boolean checkingLocationAvailability() {
        // A coordinate of exactly 0.0 counts as unset. For example, latitude 0.0 with longitude
        // 36.8 still starts a new fix.
        if (Constant.Coordinates.latitude == 0.0 || Constant.Coordinates.longitude == 0.0) {
            startLocation();
            return false;
        } else {
            return true;
        }
    }

    public void initService() {
        // Coordinates are read from Constant.Coordinates at the moment of this call, and the
        // device locale sets the language. process() starts the request, and its outcome arrives
        // through onSuccess, onNetworkProblem or onFailure on this activity.
        createBuilder = new CreateBuilder().setContext(this).setDarkSkyApi(Settings.DARK_SKY_API_KEY).
                setDarkSkyCallback(this).setLanguage(this.getResources().getConfiguration().locale).
                setType(Constant.Type.FIVE_DAYS_FORECASTING).setLoading(Constant.Tags.loading).setCategory(Constant.Type.LIST).
                setLattitude(Constant.Coordinates.latitude).setLongitude(Constant.Coordinates.longitude);
        createBuilder.process();
    }

    @SuppressLint("ResourceAsColor")
    public void settingBackgroundColor() {
        // When the value matches none of the three tags, the background, text color and card color
        // keep whatever they had before.
        greeting = Constant.todayDateIntoType();
        if (greeting.equals(Constant.Tags.goodMorning)) {
            background_layout.setBackgroundResource(R.drawable.morning_background);
            day_Textview.setTextColor(this.getResources().getColor(R.color.DarkBlueTrans));
            hourly_report_Card.setCardBackgroundColor(this.getResources().getColor(R.color.BlueButton));
        } else if (greeting.equals(Constant.Tags.goodAfterNoon)) {
            background_layout.setBackgroundResource(R.drawable.noon_background);
            day_Textview.setTextColor(this.getResources().getColor(R.color.DarKOrangeTrans));
            hourly_report_Card.setCardBackgroundColor(this.getResources().getColor(R.color.OrangeButton));
        } else if (greeting.equals(Constant.Tags.goodNight)) {
            background_layout.setBackgroundResource(R.drawable.night_background);
            day_Textview.setTextColor(this.getResources().getColor(R.color.DarkBlackTrans));
            hourly_report_Card.setCardBackgroundColor(this.getResources().getColor(R.color.BlackButton));
        }
    }


    @Override
    public void onNetworkProblem(ArrayList<ArrayList<DarkSkyWeatherDetail>> listData) {
        // Handles the data the same way as onSuccess. Each day's entries are copied into
        // forecastSub, that list is appended to forecast, and a fresh list is made so the next day
        // does not share the same object. With 5 days, forecast gains 5 inner lists and
        // forecastSub ends up empty.
        for (int i = 0; i < listData.size(); i++) {
            forecastSub.addAll(listData.get(i));
            forecast.add(forecastSub);
            forecastSub = new ArrayList<>();
        }
        // After the loop forecastSub is a fresh empty list. It is filled with the hourly details
        // of the first day's first entry, which needs listData and its first list to be non-empty
        // or the get(0) calls throw.
        forecastSub.addAll(listData.get(0).get(0).getWeatherDetails());
        ((DarkSkyWeatherDetail) forecast.get(0).get(0)).setSelect(true);
        // forecast is not cleared here, so after a second callback the logged size counts both
        // batches.
        Constant.Logger("Size at Success", String.valueOf(forecast.size()) + " " + listData.size());
        darkSkyAdapter.notifyDataSetChanged();
        // Only the header is filled here; the detail panel waits for onDataChanged.
        onDataAdded(listData);
    }

    @Override
    public void onSuccess(ArrayList<ArrayList<DarkSkyWeatherDetail>> listData) {
        // Each day list is copied into forecastSub, appended, and then replaced with a new list,
        // so every day in forecast keeps its own list object.
        for (int i = 0; i < listData.size(); i++) {
            forecastSub.addAll(listData.get(i));
            forecast.add(forecastSub);
            forecastSub = new ArrayList<>();
        }
        // Leaves forecastSub holding the first day's hourly details, which the hourly card passes
        // on.
        forecastSub.addAll(listData.get(0).get(0).getWeatherDetails());
        ((DarkSkyWeatherDetail) forecast.get(0).get(0)).setSelect(true);
        Constant.Logger("Size at Success", String.valueOf(forecast.size()) + " " + listData.size() + " " + listData.get(0).get(0).getTemp());
        darkSkyAdapter.notifyDataSetChanged();
        onDataAdded(listData);
    }

    @Override
    public void onFailure() {
        // Only a toast is shown; forecast and the views keep whatever they held before.
        Constant.Toaster(this, Constant.Tags.dweatherReportFailure, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_CODE) {
            // On success the activity is restarted rather than refreshed in place, so onCreate
            // runs again and reads Constant.Coordinates anew. finish() removes the old instance
            // from the back stack.
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, ThemeDarkSky.class));
                finish();
            }
        }
    }


    public void onDataChanged(int position) {
        // The first detail in the selected day's list supplies every field shown in the panel and
        // header.
        DarkSkyWeatherDetail weatherDetail = (DarkSkyWeatherDetail) forecast.get(position).get(0);
        // Only the part before the first dot is kept, so "23.7" becomes "23" and "23" stays "23".
        // An empty string would make nextToken throw NoSuchElementException.
        tokens = new StringTokenizer(weatherDetail.getTemp(), ".");
        String temperature = tokens.nextToken();
        // The rain chance must parse as a number. "0" gives "no" and "0.2" gives "rain", while a
        // non-numeric value throws NumberFormatException.
        if (Double.parseDouble(weatherDetail.getRainChances()) > 0) {
            precipetation = "rain";
        } else {
            precipetation = "no";
        }
        overview_Text = Constant.StringCreator(weatherDetail.getName(), weatherDetail.getTemp(), weatherDetail.getCityName(),
                precipetation, weatherDetail.getMaxTemp(), weatherDetail.getMaxTime(),
                weatherDetail.getMinTemp(), weatherDetail.getMinTime(), "", false);
        city_detail_Text.setText(weatherDetail.getCityName());
        weather_Text.setText(weatherDetail.getName());
        // The main temperature uses the truncated value, while dew point and maximum show the raw
        // strings with the same unit suffix.
        temp_detail_Text.setText(temperature + Constant.Tags.celcious);
        summary_detail_Text.setText(overview_Text);
        rain_per_Text.setText(weatherDetail.getRainChances() + Constant.Tags.percent);
        humidity_per_Text.setText(weatherDetail.getHumidity() + Constant.Tags.percent);
        wind_per_Text.setText(weatherDetail.getWind() + Constant.Tags.wind);
        pressure_per_Text.setText(weatherDetail.getPressure() + Constant.Tags.pressure);
        dew_point_per_Text.setText(weatherDetail.getDewPoint() + Constant.Tags.celcious);
        high_per_Text.setText(weatherDetail.getMaxTemp() + Constant.Tags.celcious);
        storm_per_Text.setText(weatherDetail.getStormChances() + Constant.Tags.okta);
        sun_per_Text.setText(weatherDetail.getSunRise());
        sun_set_per_Text.setText(weatherDetail.getSunSet());
        weather_Image.setImageResource(weatherDetail.getIcon());
        // Colors follow the current time of day, not the selected day.
        settingBackgroundColor();
        // These six header lines match onDataAdded, so choosing a day also replaces the header
        // shown after loading.
        day_Textview.setText(weatherDetail.getNameofDay());
        temp_Text.setText(temperature);
        weather_icon.setImageResource(weatherDetail.getIcon());
        city_Text.setText(weatherDetail.getCityName());
        date_Text.setText(weatherDetail.getDate());
        summary_Text.setText(weatherDetail.getName());

    }

    public void onDataAdded(ArrayList<ArrayList<DarkSkyWeatherDetail>> listData) {
        // Reads from the callback's listData rather than from forecast, so it shows the first day
        // of the newest batch.
        DarkSkyWeatherDetail weatherDetail = listData.get(0).get(0);

        // Same truncation before the first dot as in onDataChanged: "18.4" is shown as "18".
        String temperature = new StringTokenizer(weatherDetail.getTemp(), ".").nextToken();
        day_Textview.setText(weatherDetail.getNameofDay());
        temp_Text.setText(temperature);
        weather_icon.setImageResource(weatherDetail.getIcon());
        city_Text.setText(weatherDetail.getCityName());
        date_Text.setText(weatherDetail.getDate());
        summary_Text.setText(weatherDetail.getName());
    }


    @Override
    public void onLocationUpdated(Location location) {
        // The fix is requested with oneFix, so this normally runs once per startLocation.
        showLocation(location);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any location, activity or geofencing updates still running, and dismisses the
        // flower dialog so it does not outlive the activity's window.
        stopLocation();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startLocation() {
        // Asks the provider to check the device's location settings before fixing a position.
        LocationGooglePlayServicesProvider provider = new LocationGooglePlayServicesProvider();
        provider.setCheckLocationSettings(true);
        // Stays on screen until the address lookup below answers, or until onDestroy.
        progressDialog = Constant.showDialog(this, "Fetching Location..");
        SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();
        // Delivers a single update to onLocationUpdated on this activity.
        smartLocation.location(provider).oneFix().start(this);
    }

    private void showLocation(Location location) {
        // A null location does nothing, so the dialog stays up and initService is not called.
        if (location != null) {
            final String text = String.format("Latitude %.6f, Longitude %.6f",
                    location.getLatitude(),
                    location.getLongitude());
            // Coordinates go into the shared static fields and are persisted through MyApplication
            // before geocoding starts, so the later initService call reads them.
            Constant.Coordinates.latitude = location.getLatitude();
            Constant.Coordinates.longitude = location.getLongitude();
            MyApplication.getInstance().savingLocation(location.getLatitude(), location.getLongitude());
            Constant.Logger("Location MainHome", text);
            // Reverse geocoding answers asynchronously in onAddressResolved, after showLocation
            // has already returned.
            SmartLocation.with(getApplicationContext()).geocoding()
                    .reverse(location, new OnReverseGeocodingListener() {
                        @Override
                        public void onAddressResolved(Location original, List<Address> results) {
                            // The city name is taken only when at least one address comes back.
                            if (results.size() > 0) {
                                Address result = results.get(0);
                                StringBuilder builder = new StringBuilder();
                                List<String> addressFragments = new ArrayList<String>();
                                // The bound is inclusive because getMaxAddressLineIndex returns
                                // the last valid index. It returns -1 when there are no lines, and
                                // then the loop does not run.
                                for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) {
                                    addressFragments.add(result.getAddressLine(i));
                                    Constant.Logger("Location Sub", result.getSubLocality() + " Admin Area "
                                            + result.getAdminArea()
                                            + " Locality " + result.getLocality()
                                            + " Feature Name " + result.getFeatureName()
                                            + " Sub Area Name" + result.getSubAdminArea());
                                }
                                builder.append(TextUtils.join(", ", addressFragments));
                                // Only the locality of the first address becomes the city name.
                                // getLocality can return null, and that null is what gets stored
                                // and saved.
                                Constant.Coordinates.cityName = result.getLocality();
                                Constant.Logger("Location Address", Constant.Coordinates.cityName);
                                MyApplication.getInstance().savingAutoLocationName(Constant.Coordinates.cityName);
                            }
                            // The dialog is dismissed and the forecast requested whether or not
                            // any address came back. With no results the request still uses the
                            // new coordinates, but cityName keeps its earlier value.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            initService();
                            // Stopped only after initService has been called, so the forecast
                            // request is already under way.
                            stopLocation();
                        }


                    });
        }
    }

    private void stopLocation() {
        // Each call uses the application context, and together they stop location,
        // activity-recognition and geofencing updates through the library.
        SmartLocation.with(getApplicationContext()).location().stop();
        SmartLocation.with(getApplicationContext()).activity().stop();
        SmartLocation.with(getApplicationContext()).geofencing().stop();
    }
}
