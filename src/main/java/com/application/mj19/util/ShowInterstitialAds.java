/*
 * Loads one interstitial ad when constructed and shows it as soon as it has loaded. The activity
 * given to the constructor is held and used both to create the ad and to show it. Each new
 * instance makes a new load request, so each construction can show a new ad.
 */
package com.application.mj19.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ShowInterstitialAds {
    private InterstitialAd interstitialAd;
    private Activity activity;

    public ShowInterstitialAds(Activity activity) {
        this.activity = activity;
        loadAd();
    }

    private void loadAd() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getUnitId());
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                Handler handler = new Handler(Looper.getMainLooper());
                // The show is posted to the main looper with a 1 ms delay rather than called
                // straight from the listener.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This task already runs on the main looper, so runOnUiThread runs the
                        // show at once instead of queuing it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.show();
                            }
                        });
                    }
                }, 1);

            }
        });
    }

    private String getUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }
}
