/*
 * Shows the web page named by the "link" extra in a WebView and surrounds it with ads from two
 * networks: an AdMob banner and native express view, a StartApp banner, a StartApp native ad shown
 * in a header with a close button, and StartApp full-screen ads used as backups. onCreate wires
 * each piece in a fixed order, because the native ad setup uses the close button built just before
 * it. MyWebViewClient keeps same-host links inside the WebView, sends others to outside apps,
 * shows a progress dialog while a page loads and requests an interstitial after it finishes. The
 * back key walks the WebView history before leaving the activity.
 */
package com.garlenex.prem;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;

public class WebActivity extends AppCompatActivity {
    /**
     * Shared full-screen ad; the close button, load failures of the other ads and leaving via back
     * all call showAd on it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Set by nativeAdListener to the first received native ad; stays null until then, so
     * freeAppClick does nothing before that.
     */
    private NativeAdDetails nativeAd = null;
    private Button closeBtn;
    /**
     * Holds the dialog of the page now loading, so the next page start and onDestroy can dismiss
     * it.
     */
    private ProgressDialog prDialog;
    private WebView mwebView;
    private Intent i;
    private AdView mAdview;
    private SwipeRefreshLayout swipeView;
    private FrameLayout admob_nativ_layout;
    private NativeExpressAdView mNativeExpressAdView;
    private RelativeLayout frame_startapp;
    private RelativeLayout bannerads;
    private ImageView imgFreeApp = null;
    private TextView txtFreeApp = null;
    /**
     * Found in initStappNativ, but also used by the close button and the native ad listener, which
     * need that method to have run first.
     */
    private FrameLayout layout_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_wv_main_inc);

        // The order matters: initClose must assign closeBtn before initStappNativ, which may hide
        // it, or that call would fail on a null field.
        initAdview();
        initWebview();
        initStappBan();
        initSwipeView();
        initmNativeExpressAdView();
        initClose();
        initStappNativ();
        InterstitialAds.init(this);
    }

    private void initSwipeView() {
        swipeView = findViewById(R.id.swipe);
        swipeView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is shown for 1500 ms and then cleared by the posted Runnable;
                // nothing in this listener touches the WebView.
                swipeView.setRefreshing(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    private void initWebview() {
        // web settings
        mwebView = findViewById(R.id.webView);
        mwebView.setWebViewClient(new MyWebViewClient());
        String url = getIntent().getStringExtra("link");
        WebSettings settings = mwebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With LOAD_CACHE_ELSE_NETWORK a cached copy is used even if expired, and the network is
        // only asked when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mwebView.loadUrl(url);
    }

    private void initStappNativ() {
        layout_header = findViewById(R.id.layout_header);
        imgFreeApp = findViewById(R.id.imgFreeApp);
        txtFreeApp = findViewById(R.id.txtFreeApp);
        // txtFreeApp is only found when the layout has the native ad header; then the header and
        // close button stay hidden until onReceiveAd shows them.
        if (txtFreeApp != null) {
            layout_header.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
        }
        initStappNativLoadAd();
    }

    private void initStappNativLoadAd() {
        // Only one ad is requested, with its image downloaded at 150x150, so nativeAdListener only
        // needs the first entry of the list.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150), nativeAdListener);
    }

    // Button that hides the native ad header and shows a StartApp ad
    private void initClose() {
        closeBtn = findViewById(R.id.button);
        closeBtn.setVisibility(View.GONE);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                closeBtn.setVisibility(View.GONE);
                layout_header.setVisibility(View.GONE);
                startAppAd.showAd();
            }
        });
    }

    private void initmNativeExpressAdView() {

        // admob_nativ_layout is only stored here; the native express view itself is shown in
        // onAdLoaded.
        admob_nativ_layout = findViewById(R.id.idadmob_nativ_layout);

        // Assign mNativeExpressAdView
        mNativeExpressAdView = findViewById(R.id.idNativeExpressAdView);
        Log.d("Admob NativeExpress", "Status: "+"Setup Listener");
        // Setup Listener
        mNativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("Admob NativeExpress", "Status: "+"NativeExpress onAdClosed");
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On a failed load the StartApp full-screen ad is shown in place of the missing
                // AdMob ad.
                startAppAd.showAd(); // INSERT to Startapp networks as backup ad
                Log.d("Admob NativeExpress", "Status: "+"NativeExpress onAdFailedToLoad " + errorCode);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                // The view becomes visible only once an ad has actually arrived.
                mNativeExpressAdView.setVisibility(View.VISIBLE);
                Log.d("Admob NativeExpress", "Status: "+"NativeExpress onAdLoaded");
                super.onAdLoaded();

            }

            @Override
            public void onAdOpened() {
                Log.d("Admob NativeExpress", "Status: "+"NativeExpress onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("Admob NativeExpress", "Status: "+"NativeExpress onAdLeftApplication");
                super.onAdLeftApplication();
            }
        });
        initmNativeExpressAdView_loader();
    }

    private void initmNativeExpressAdView_loader() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mNativeExpressAdView.loadAd(adRequest);
    }

    private void initStappBan() {
        // The banner is built in code and placed at the top center of the frame_starapp_banner
        // container.
        Banner startAppBanner = new Banner(this);

        frame_startapp = findViewById(R.id.frame_starapp_banner);

        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Add Banner to Main Layout
        frame_startapp.addView(startAppBanner, bannerParameters);
    }

    private void initAdview() {
        // The banner is created in code, added to banner_prog_layout and kept GONE so no empty
        // space shows before an ad arrives.
        mAdview = new AdView(this);
        mAdview.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mAdview.setAdSize(AdSize.SMART_BANNER);
        mAdview.setVisibility(View.GONE);
        bannerads = findViewById(R.id.banner_prog_layout);
        bannerads.addView(mAdview);
        initLoadAdmobBan();
        mAdview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // An ad arrived, so the banner is made visible.
                mAdview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Same fallback as the native express view: a failed banner load shows the
                // StartApp full-screen ad.
                startAppAd.showAd(); // INSERT to Startapp networks as backup ad
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    private void initLoadAdmobBan() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
    }

    public void freeAppClick(View view)
    {
        // The click is only sent once onReceiveAd has stored an ad.
        if (nativeAd != null)
            nativeAd.sendClick(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the AdMob banner before it forwards the pause, resume and destroy
        // lifecycle calls.
        if (mAdview != null) {
            mAdview.resume();
        }
        startAppAd.onResume(); // INSERT to Startapp networks as backup ad
    }

    @Override
    public void onPause() {
        //pause admob Ads
        if (mAdview != null) {
            mAdview.pause();
        }
        super.onPause();
        startAppAd.onPause(); // INSERT to Startapp networks as backup ad
    }

    @Override
    public void onDestroy() {
        if (mAdview != null) {
            mAdview.destroy();
        }
        // Dismissing here keeps a dialog left open by an unfinished page load from outliving the
        // activity.
        if (prDialog != null) {
            prDialog.dismiss();
        }
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overrideUrl = false;
            // Keeps the current zoom for the next page: a scale of 1.5 gives setInitialScale(150).
            view.setInitialScale((int) (100 * view.getScale()));
            // Only links to the host of the "link" extra or to www.google.com stay in this WebView.
            // Any other host, or a URL with no host, where getHost() is null, is handed to an
            // ACTION_VIEW intent, if an app takes it, and true is returned so the WebView does not
            // load it.
            String host = Uri.parse(url).getHost();
            if (host != null && host.equals(Uri.parse(getIntent().getStringExtra("link")).getHost())
                    || "www.google.com".equals(host)) {
                // This is my website, so do not override; let my WebView load the page
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // If no app takes the intent, the exception is swallowed and true is still
                    // returned, so nothing opens.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                overrideUrl = true;
            }
            return overrideUrl;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favIcon) {
            super.onPageStarted(view, url, favIcon);
            // Each page start replaces the dialog of the one before; onPageFinished dismisses it.
            if (prDialog != null) {
                prDialog.dismiss();
            }
            prDialog = new ProgressDialog(WebActivity.this);
            prDialog.setMessage("Please wait ...");
            // The dialog is created on WebActivity.this because it needs an activity context to
            // show.
            prDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (prDialog != null) {
                prDialog.dismiss();
            }
            // Runs after every finished page, so a redirect chain asks InterstitialAds to show
            // several times.
            showInter();
        }
    }

    private void showInter() {
        InterstitialAds.show();
    }

    // Listener for the StartApp native ad
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // getNativeAds is read here, after the load has finished, since the list is only
            // filled once the ad arrives.
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();

            // Get one ad in the list
            if (ads.size() > 0){
                nativeAd = ads.get(0);
            }

            // Show the Ad
            if (nativeAd != null){
                // The impression is recorded before the views are filled, even when the layout has
                // no header views.
                nativeAd.sendImpression(WebActivity.this);

                if (imgFreeApp != null && txtFreeApp != null){
                    imgFreeApp.setEnabled(true);
                    txtFreeApp.setEnabled(true);

                    // Set ImageBitmap
                    imgFreeApp.setImageBitmap(nativeAd.getImageBitmap());
                    // Set Title
                    txtFreeApp.setText(nativeAd.getTitle());
                }

            }

            // The header and close button are shown after any received ad, even if the list was
            // empty and nativeAd is still null.
            layout_header.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // Without the header views there is nothing to hide, so no fallback ad is shown
            // either.
            if (txtFreeApp != null){
                layout_header.setVisibility(View.GONE);
                closeBtn.setVisibility(View.GONE);
                startAppAd.showAd(); // INSERT to Startapp networks as backup ad
            }
        }
    };
  @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the key press is handled; key releases and every other key go to the default handling
    // at the end.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first steps through the WebView's history; once there is none left, it
                // clears the WebView and leaves the activity.
                if (mwebView.canGoBack()) {
                    mwebView.goBack();
                } else {
                    // Let the system handle the back button
					mwebView.clearHistory();
					mwebView.clearFormData();
					mwebView.clearMatches();
					mwebView.removeAllViewsInLayout();
					mwebView.removeAllViews();
					// onBackPressed finishes the activity; the StartApp ad is shown right after,
					// as the activity closes.
					super.onBackPressed();
					startAppAd.showAd(); // INSERT to Startapp networks as backup ad
                }
                // Returning true keeps the system from handling the back press a second time.
                return true;
        }

    }
    return super.onKeyDown(keyCode, event);
}
}
