// Stand-in for the AdMob SDK's ad views: a plain view that answers each load on the main looper,
// filled unless the system property ads.fill is "false".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BaseAdView extends View {
    static final String TAG = "AdMob";
    private AdListener adListener;

    BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = !"false".equals(System.getProperty("ads.fill"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, BaseAdView.this.getClass().getSimpleName() + (fill ? " loaded" : " failed to load"));
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
