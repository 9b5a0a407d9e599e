/*
 * Keeps one static StartApp full-screen ad built by init from the application context; show
 * displays it, so init must run first.
 */
package com.garlenex.prem;

import android.content.Context;

import com.startapp.android.publish.StartAppAd;

// Full-screen interstitials, shown through StartApp.
public class InterstitialAds {
    private static StartAppAd startAppAd;

    public static void init(Context context) {
        startAppAd = new StartAppAd(context.getApplicationContext());
    }

    public static void show() {
        startAppAd.showAd();
    }
}
