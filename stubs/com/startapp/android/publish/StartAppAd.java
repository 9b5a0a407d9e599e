// Stand-in for the StartApp SDK's full-screen StartAppAd: showAd() only logs that an ad was shown.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public boolean showAd() {
        Log.d("StartApp", "full-screen ad shown");
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
