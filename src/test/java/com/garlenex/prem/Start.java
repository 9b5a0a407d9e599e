/*
 * Runs WebActivity under Robolectric and reports to standard output what a user would face: the
 * URL the web view last loaded, the class of its parent, whether each ad view is visible, the
 * native ad title, and every log line tagged AdMob or StartApp.
 */
package com.garlenex.prem;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Not a test: the host's part, run by the README's start command. Starts WebActivity with the page
// named by -Dlink, lets pending ad answers arrive and prints what the screen then holds.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("link", System.getProperty("link"));
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The AdMob and StartApp views answer their loads through tasks posted to the main looper,
        // so idling it here lets those answers run before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("inside: " + webView.getParent().getClass().getName());
        print("AdMob banner", ((ViewGroup) activity.findViewById(R.id.banner_prog_layout)).getChildAt(0));
        print("native express ad", activity.findViewById(R.id.idNativeExpressAdView));
        print("native ad header", activity.findViewById(R.id.layout_header));
        print("close button", activity.findViewById(R.id.button));
        System.out.println("header title: " + ((TextView) activity.findViewById(R.id.txtFreeApp)).getText());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("AdMob") || item.tag.equals("StartApp")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    private static void print(String name, View view) {
        // INVISIBLE and GONE both print as hidden.
        System.out.println(name + ": " + (view.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }
}
