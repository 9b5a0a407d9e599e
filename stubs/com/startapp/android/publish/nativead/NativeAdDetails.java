// Stand-in for the StartApp SDK's NativeAdDetails: one ad's title and image; impressions and
// clicks are logged.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class NativeAdDetails {
    private final String title;
    private final Bitmap imageBitmap;

    NativeAdDetails(String title, Bitmap imageBitmap) {
        this.title = title;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void sendImpression(Context context) {
        Log.d("StartApp", "impression sent: " + title);
    }

    public void sendClick(Context context) {
        Log.d("StartApp", "click sent: " + title);
    }
}
