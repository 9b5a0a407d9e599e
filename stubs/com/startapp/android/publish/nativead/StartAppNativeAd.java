// Stand-in for the StartApp SDK's StartAppNativeAd: answers each load on the main looper with as
// many ads as asked for, or fails when the system property ads.fill is "false".
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();

    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        final boolean fill = !"false".equals(System.getProperty("ads.fill"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAds.clear();
                if (!fill) {
                    Log.d("StartApp", "native ad failed to load");
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                    return;
                }
                // The ads are made here, titled "Free app 1", "Free app 2" and so on, with a
                // solid-colour bitmap when automatic download is set, whereas the real SDK fetches
                // ads over the network.
                for (int i = 1; i <= preferences.adsNumber; i++) {
                    Bitmap image = null;
                    if (preferences.autoBitmapDownload) {
                        image = Bitmap.createBitmap(preferences.imageSize.width,
                                preferences.imageSize.height, Bitmap.Config.ARGB_8888);
                        image.eraseColor(Color.rgb(255, 152, 0));
                    }
                    nativeAds.add(new NativeAdDetails("Free app " + i, image));
                }
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
