/*
 * Checks WebActivity under Robolectric: the URL and settings the web view gets, which links leave
 * the app, the progress dialog and interstitial around page loads, the pull-to-refresh delay, the
 * back key, and how ad views react when ads fill or fail. Each test first calls start, which sets
 * the ads.fill property read by the ad classes and builds the activity through setup; fillAgain
 * removes the property after every test. Ad SDK calls are checked by counting their log lines, so
 * counts depend on exact message text.
 */
package com.garlenex.prem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Its host, example.org, is the one the link test expects to stay inside the web view.
     */
    private static final String LINK = "https://example.org/start";
    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    private WebView webView;

    @After
    public void fillAgain() {
        // Removing the property brings back filled ads for the next test, since the ad classes
        // treat any value but "false", or no value, as filled.
        System.clearProperty("ads.fill");
    }

    // Starts WebActivity as the host does, with every ad filled or every ad failing.
    private void start(boolean fill) {
        // Set before the activity is built, because each ad class reads ads.fill at the moment a
        // load is asked for.
        System.setProperty("ads.fill", String.valueOf(fill));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("link", LINK);
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
    }

    /**
     * Counts only exact message matches under the tag; for example, two "full-screen ad shown"
     * lines give 2.
     */
    private static int logged(String tag, String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.equals(msg) ? 1 : 0;
        }
        return count;
    }

    private static int fullScreenAds() {
        return logged("StartApp", "full-screen ad shown");
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private View firstChild(int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    @Test
    public void loadsTheLinkWithJavaScriptCacheFirst() {
        start(true);
        assertEquals(LINK, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
    }

    @Test
    public void keepsOnlyTheLinkAndListedHostsInTheWebView() {
        start(true);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // False means the web view keeps the URL: a Maps URL and another path on the link's host
        // both stay inside and start no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.google.com/maps"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Other hosts and mailto links go to an ACTION_VIEW intent carrying the same URL, and the
        // call returns true.
        for (String url : new String[] {"https://example.com/a", "mailto:a@example.com"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // checkActivities(true) makes starting an unresolvable intent throw, so the market URL
        // must still give true without the test failing when no app takes it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=a"));
    }

    @Test
    public void showsProgressWhileLoadingAndAnInterstitialAfter() {
        start(true);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, LINK, null);
        Dialog first = ShadowDialog.getLatestDialog();
        // A second page start closes the first dialog before showing a new one, so two starts
        // leave one dialog showing.
        client.onPageStarted(webView, LINK, null);
        assertFalse(first.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please wait ...", shadowOf((android.app.ProgressDialog) dialog).getMessage().toString());
        // Finishing the page closes the dialog and shows one interstitial.
        client.onPageFinished(webView, LINK);
        assertFalse(dialog.isShowing());
        assertEquals(1, fullScreenAds());
        // A dialog left open by a page start must be closed when the activity is destroyed.
        client.onPageStarted(webView, LINK, null);
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void swipeSpinnerClearsAfter1500ms() {
        start(true);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // The listener sits in the layout's private mListener field, so it is read by reflection
        // and called as a pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // At 1499 ms the spinner still turns; one more millisecond reaches 1500 ms and clears it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertTrue(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backWalksHistoryThenLeavesWithAnAd() {
        start(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, back goes one page back and keeps the activity.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history, back clears the history, finishes the activity and shows one
        // interstitial.
        shadowOf(webView).setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertTrue(activity.isFinishing());
        assertEquals(1, fullScreenAds());

        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Keys other than back are not handled, so the call returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
    }

    @Test
    public void filledAdsAreShown() {
        start(true);
        assertEquals(View.VISIBLE, firstChild(R.id.banner_prog_layout).getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.idNativeExpressAdView));
        // The StartApp banner, the first child of its frame, must sit centred horizontally at the
        // top of its parent.
        int[] rules = ((RelativeLayout.LayoutParams) firstChild(R.id.frame_starapp_banner).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(View.VISIBLE, visibility(R.id.layout_header));
        assertEquals(View.VISIBLE, visibility(R.id.button));
        // The first StartApp native ad is titled "Free app 1", brings an image, and logs one
        // impression when shown.
        assertEquals("Free app 1", ((TextView) activity.findViewById(R.id.txtFreeApp)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgFreeApp)).getDrawable());
        assertEquals(1, logged("StartApp", "impression sent: Free app 1"));
        // With every ad filled, no fallback interstitial appears.
        assertEquals(0, fullScreenAds());
    }

    @Test
    public void unfilledAdsStayHiddenAndFallBackToStartApp() {
        start(false);
        assertEquals(View.GONE, firstChild(R.id.banner_prog_layout).getVisibility());
        assertEquals(View.GONE, visibility(R.id.idNativeExpressAdView));
        assertEquals(View.GONE, visibility(R.id.layout_header));
        assertEquals(View.GONE, visibility(R.id.button));
        // The AdMob banner, the native express ad and the StartApp native ad each fall back.
        assertEquals(3, fullScreenAds());
        // The header has no loaded ad behind it here, so tapping it must send no click.
        activity.findViewById(R.id.layout_header).performClick();
        assertTrue(ShadowLog.getLogsForTag("StartApp").stream().noneMatch(i -> i.msg.startsWith("click")));
    }

    @Test
    public void bannerFollowsTheActivityLifecycle() {
        start(true);
        // setup includes a resume, so the full lifecycle should pause, resume and destroy the
        // banner once each.
        controller.pause().stop().destroy();
        assertEquals(1, logged("AdMob", "AdView paused"));
        assertEquals(1, logged("AdMob", "AdView resumed"));
        assertEquals(1, logged("AdMob", "AdView destroyed"));
    }

    @Test
    public void headerTapSendsTheClickAndCloseHidesIt() {
        start(true);
        activity.findViewById(R.id.layout_header).performClick();
        assertEquals(1, logged("StartApp", "click sent: Free app 1"));
        // Close hides the header and its button and shows one interstitial.
        activity.findViewById(R.id.button).performClick();
        assertEquals(View.GONE, visibility(R.id.layout_header));
        assertEquals(View.GONE, visibility(R.id.button));
        assertEquals(1, fullScreenAds());
    }
}
