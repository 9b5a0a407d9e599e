// Stand-in for the StartApp SDK's NativeAdPreferences.
package com.startapp.android.publish.nativead;

/**
 * Stores native-ad request settings in fields; each setter returns this so calls can chain.
 */
public class NativeAdPreferences {
    public enum NativeAdBitmapSize {
        SIZE150X150(150, 150);

        final int width;
        final int height;

        NativeAdBitmapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    int adsNumber = 1;
    boolean autoBitmapDownload;
    NativeAdBitmapSize imageSize = NativeAdBitmapSize.SIZE150X150;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        this.imageSize = imageSize;
        return this;
    }
}
