// Stand-in for the AdMob SDK's banner AdView, made in code; it logs its lifecycle calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context, null);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void pause() {
        Log.d(TAG, "AdView paused");
    }

    public void resume() {
        Log.d(TAG, "AdView resumed");
    }

    public void destroy() {
        Log.d(TAG, "AdView destroyed");
    }
}
