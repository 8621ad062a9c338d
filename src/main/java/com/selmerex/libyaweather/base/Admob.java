/*
 * Creates, configures and loads a new interstitial ad on each call, and keeps nothing between
 * calls. The listener that shows the ad is attached before loadAd is called. As a result, show
 * runs only when the load succeeds, and a failed load shows nothing.
 */
package com.selmerex.libyaweather.base;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selmerex.libyaweather.config.Settings;
import com.selmerex.libyaweather.util.Constant;

public class Admob {

    /**
     * Requests an interstitial and shows it once it has loaded.
     */
    public static void ShowInterstitialAd(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(Settings.ADMOB_INTERSTITIAL_ID);
        AdRequest.Builder builder = new AdRequest.Builder();
        // A test device is registered only when the configured id is non-empty.
        if (!Settings.ADMOB_TEST_DEVICE_ID.isEmpty()) {
            builder.addTestDevice(Settings.ADMOB_TEST_DEVICE_ID);
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // interstitialAd is final so that this anonymous listener can capture it.
                interstitialAd.show();
            }
        });
        Constant.Logger("Admob", "Interstitial requested for " + activity.getClass().getSimpleName());
        interstitialAd.loadAd(builder.build());
    }
}
