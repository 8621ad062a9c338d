/*
 * A splash screen that settles the current location and then opens one of two theme screens.
 * onCreate tints the background by time of day. After a short delay it either asks for location
 * and storage permissions (API 23 and up) or goes straight to alertOnUI. Both paths either start
 * locating or open the theme screen at once, first copying any location saved in MyApplication
 * into the static Constant.Coordinates. A fresh fix is saved and reverse-geocoded for a city name;
 * only then does the activity launch ThemeDarkSky or ThemeOpenWeather, chosen by
 * gettingSecondTheme, and finish.
 */
package com.selmerex.libyaweather;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.selmerex.libyaweather.config.Settings;
import com.selmerex.libyaweather.util.Constant;
import com.selmerex.libyaweather.util.Utility;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements OnLocationUpdatedListener {

    private ProgressBar mprogressBar;
    RelativeLayout relativeBackground;
    String greeting;
    int REQUEST_ID = 1;
    /**
     * Request code for the location-settings dialog started in triggerLocationSettingAlert;
     * onActivityResult matches on it.
     */
    private static final int REQUEST_LOCATION=1000;
    private LocationGooglePlayServicesProvider provider;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUESTED_CODE = 1;
    /**
     * Delay in milliseconds before the runnable runs, so the splash shows for about half a second
     * before permissions are asked.
     */
    private static final long SPLASH_DISPLAY_LENGTH = 500;
    Runnable runnable;
    Handler handler;
    boolean isFineLocation, isCoarseLocation, isExternal, isNetworkState, isWifiState;
    /**
     * alertOnUI and the granted-permission path set this before startLocation. The geocoding
     * callback launches the theme screen only when it is true.
     */
    boolean isAllPermissions=false;
    Context context;
    SmartLocation smartLocation;
    boolean isRareCase=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setBackgroundColor();
        context=this;
        initUI();
    }

    public void setBackgroundColor(){
        RelativeLayout relativeLayout = findViewById(R.id.relativeBackground);
        // Constant.todayDateIntoType returns a greeting tag. A value matching none of the three
        // tags leaves the layout's own background.
        greeting = Constant.todayDateIntoType();
        if (greeting.equals(Constant.Tags.goodMorning)) {
            relativeLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.BlueButton));

        } else if (greeting.equals(Constant.Tags.goodAfterNoon)) {
            relativeLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.OrangeButton));
        } else if (greeting.equals(Constant.Tags.goodNight)) {
            relativeLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.BlackButton));
        }
    }

    public void initUI() {
        // Mobile Ads is initialized as the splash starts, before either theme screen is launched
        // from here.
        MobileAds.initialize(this, Settings.ADMOB_APP_ID);
        mprogressBar = findViewById(R.id.progressBar2);

        // Context.getColor exists from API 23. Older versions use Resources.getColor for the same
        // white tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mprogressBar.getProgressDrawable().setColorFilter(getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            mprogressBar.getIndeterminateDrawable().setColorFilter(getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {

            mprogressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            mprogressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        }
        mprogressBar.setVisibility(View.VISIBLE);

        // A Handler created on the main thread, so the runnable runs on the UI thread, where
        // permission requests and alertOnUI must run.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // From API 23, permissions are asked at run time and the flow continues in
                // onRequestPermissionsResult. Older versions grant them at install time, so
                // alertOnUI runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUESTED_CODE);
                } else {
                    // Drops anything still queued on this handler before leaving the splash;
                    // removeCallbacksAndMessages(null) clears every pending post.
                    handler.removeCallbacks(runnable);
                    handler.removeCallbacksAndMessages(null);
                    alertOnUI();
                }
            }
        };
        // The runnable is posted once and nothing re-posts it, so permissions are asked only once
        // per onCreate.
        handler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);


    }

    public void alertOnUI() {
        // Set before branching so that, if startLocation runs, its geocoding callback may launch
        // the theme screen.
        isAllPermissions = true;
        // A fresh fix is taken only when online and nothing is saved. For example, offline with
        // nothing saved skips both startLocation and the copy below, and the theme screen opens
        // with Constant.Coordinates unchanged.
        if(Utility.checkConnection(context) && MyApplication.getInstance().gettingSavedLocation() == null) {
            startLocation();
        } else  {
            if (isAllPermissions) {
                if (MyApplication.getInstance().gettingSavedLocation() != null) {
                    Constant.Coordinates.latitude = MyApplication.getInstance().gettingLatitude();
                    Constant.Coordinates.longitude = MyApplication.getInstance().gettingLongitude();
                    Constant.Coordinates.cityName=MyApplication.getInstance().gettingSavedLocation();
                }

                if (MyApplication.getInstance().gettingSecondTheme())
                    startActivity(new Intent(getApplicationContext(), ThemeDarkSky.class));
                else
                    startActivity(new Intent(getApplicationContext(), ThemeOpenWeather.class));
                // finish removes the splash from the back stack, so pressing back on the theme
                // screen does not return here.
                finish();
                mprogressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUESTED_CODE: {

                boolean fineLocationGranted = false;
                // grantResults can be empty when the request is interrupted. In that case
                // fineLocationGranted stays false and the denied branch runs.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    fineLocationGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
                // With location denied, only a toast is shown: no fix is taken and no theme screen
                // opens, so the splash stays on screen.
                if (!fineLocationGranted) {
                    Constant.Toaster(this, "It did not work without location Permission", Toast.LENGTH_LONG);
                } else {

                    // Without a saved location a fresh fix is taken. Otherwise the saved
                    // coordinates and name are copied and the theme screen opens at once. Unlike
                    // alertOnUI, connectivity is not checked here.
                    if (MyApplication.getInstance().gettingSavedLocation() == null) {

                        isAllPermissions = true;
                        startLocation();
                    }
                    else if (MyApplication.getInstance().gettingSavedLocation()!=null){
                        Constant.Coordinates.latitude=MyApplication.getInstance().gettingLatitude();
                        Constant.Coordinates.longitude=MyApplication.getInstance().gettingLongitude();
                        Constant.Coordinates.cityName=MyApplication.getInstance().gettingSavedLocation();
                        if (MyApplication.getInstance().gettingSecondTheme())
                            startActivity(new Intent(getApplicationContext(), ThemeDarkSky.class));
                        else
                            startActivity(new Intent(getApplicationContext(), ThemeOpenWeather.class));
                        finish();
                    }
                }
                break;

            }
        }
    }

    public void startLocation() {
        // A new provider is made on each call. triggerLocationSettingAlert and onActivityResult
        // later reuse this same field for their single fix.
        provider = new LocationGooglePlayServicesProvider();
        provider.setCheckLocationSettings(true);
        // With no location provider available, the provider's last known fix, if it has one, is
        // copied into Constant.Coordinates as a fallback before the user is asked to turn location
        // on.
        if (!Utility.isLocationProviderAvailable(this)) {
            if (provider.getLastLocation()!=null){
            Constant.Coordinates.latitude=provider.getLastLocation().getLatitude();
            Constant.Coordinates.longitude=provider.getLastLocation().getLongitude();
            Constant.Coordinates.cityName=Constant.getCityNameByCoordinates(this,provider.getLastLocation().getLatitude(),provider.getLastLocation().getLongitude());
        }
            triggerLocationSettingAlert();
        } else {
            smartLocation = new SmartLocation.Builder(this).logging(true).build();
            // oneFix asks for a single update, which is delivered to onLocationUpdated on this
            // activity.
            smartLocation.location(provider).oneFix().start(this);
        }

    }

    @Override
    public void onLocationUpdated(Location location) {
        Log.e("Location Starting", "Location Lati:" + location.getLatitude());
        showLocation(location);
    }

    /**
     * Coordinates are saved at once. The city name and the hand-off wait for reverse geocoding. If
     * geocoding yields no address, the city name stays as it was.
     */
    private void showLocation(Location location) {
        // A null location does nothing, so no theme screen is opened from this call.
        if (location != null) {
            final String text = String.format("Latitude %.6f, Longitude %.6f", location.getLatitude(),
                    location.getLongitude());
            Constant.Coordinates.latitude=location.getLatitude();
            Constant.Coordinates.longitude=location.getLongitude();
            // The coordinates are saved before geocoding, so they persist even when no address is
            // found.
            MyApplication.getInstance().savingLocation(location.getLatitude(),location.getLongitude());
            Constant.Logger("Location MainHome", text);

            SmartLocation.with(getApplicationContext()).geocoding()
                    .reverse(location, new OnReverseGeocodingListener() {
                        @Override
                        public void onAddressResolved(Location location, List<Address> results) {
                            // Only the first address is used. Its address lines are joined into
                            // builder, but only getLocality becomes the city name.
                            if (results.size() > 0) {
                                Address result = results.get(0);
                                StringBuilder builder = new StringBuilder();
                                List<String> addressFragments = new ArrayList<String>();
                                // getMaxAddressLineIndex is -1 when an address has no lines, so
                                // the loop then adds nothing. For a value of 0 it adds one line.
                                for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) {
                                    addressFragments.add(result.getAddressLine(i));
                                    Constant.Logger("Location Sub", result.getSubLocality() + " Admin Area " + result.getAdminArea() +
                                            " Locality " + result.getLocality() + " Feature Name " + result.getFeatureName() +
                                            " Sub Area Name" + result.getSubAdminArea());
                                }
                                builder.append(TextUtils.join(", ", addressFragments));
                                Constant.Coordinates.cityName=result.getLocality();
                                Constant.Logger("Location Address",Constant.Coordinates.cityName);
                                // The resolved city name is stored as the automatic location name,
                                // next to the coordinates saved above.
                                MyApplication.getInstance().savingAutoLocationName(Constant.Coordinates.cityName);
                            }
                            // This is the only place where a fresh fix leads on to a theme screen,
                            // and it runs only after the geocoder has answered.
                            if (isAllPermissions) {
                                if (MyApplication.getInstance().gettingSecondTheme())
                                    startActivity(new Intent(getApplicationContext(), ThemeDarkSky.class));
                                else
                                    startActivity(new Intent(getApplicationContext(), ThemeOpenWeather.class));
                                finish();
                                mprogressBar.setVisibility(View.GONE);
                            }
                            // Once the lookup has answered, location, activity and geofencing
                            // updates are all stopped.
                            stopLocation();
                        }
                    });
        }
    }

    private void stopLocation() {
        SmartLocation.with(getApplicationContext()).location().stop();
        SmartLocation.with(getApplicationContext()).activity().stop();
        SmartLocation.with(getApplicationContext()).geofencing().stop();
    }

    private LocationRequest createLocationRequest() {
        // This request only describes what the settings check should require: a 10 s interval, 5 s
        // fastest interval and balanced power. The fix itself is taken by SmartLocation.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return mLocationRequest;
    }

    private void triggerLocationSettingAlert(){
        Constant.Logger("Working","Alert Working");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest());
        // The check succeeds when the settings already meet the request. It fails with
        // ResolvableApiException when a system dialog could change them.
        final Task<LocationSettingsResponse> task=LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Constant.Logger("OnSuccess",locationSettingsResponse.getLocationSettingsStates().isLocationPresent()+" "+locationSettingsResponse.getLocationSettingsStates().isLocationUsable());
                // Any one usable source (GPS, network, or location in general) is enough to take
                // the single fix.
                if (locationSettingsResponse.getLocationSettingsStates().isGpsUsable()||locationSettingsResponse.getLocationSettingsStates().isNetworkLocationUsable()||locationSettingsResponse.getLocationSettingsStates().isLocationUsable()){
                    smartLocation = new SmartLocation.Builder(MainActivity.this).logging(true).build();
                    smartLocation.location(provider).oneFix().start(MainActivity.this);
                }
            }
        });
        task.addOnCompleteListener(this, new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {

            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only resolvable failures get the settings dialog; any other failure leaves the
                // splash waiting with no fix.
                if (e instanceof ResolvableApiException) {

                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    Constant.Logger("Error",e.getMessage());
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(MainActivity.this,
                                REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });

    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Result of the location settings dialog.
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                // Location is on now: the same single fix as on a successful settings check, and
                // showLocation opens the theme screen with it.
                case RESULT_OK: {
                    Constant.Logger("Permission", "Success");
                    // provider is the one built in startLocation, which always runs before this
                    // dialog can appear, so it is set here.
                    smartLocation = new SmartLocation.Builder(this).logging(true).build();
                    smartLocation.location(provider).oneFix().start(this);
                    break;
                }
                // When the user declines, the splash stays with no fix and no theme screen is
                // opened.
                case RESULT_CANCELED:
                    Constant.Logger("Permission", "Failure");
                    break;
                default:
                    break;
            }
        }
    }
}
