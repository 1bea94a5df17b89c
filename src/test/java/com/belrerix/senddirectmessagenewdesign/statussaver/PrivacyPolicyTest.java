/*
 * Drives PrivacyPolicy_Saver under Robolectric after AppDriver has launched the app, and reads the
 * activity's webView and progressBar fields through their shadows. Each test opens a fresh
 * activity through open(). The tests then check the action bar and its up arrow, and how the web
 * client splits link clicks between outside intents and in-page loads while it shows and hides the
 * progress bar. They also check how back walks the page history before the screen closes.
 */
package com.belrerix.senddirectmessagenewdesign.statussaver;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.belrerix.senddirectmessagenewdesign.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import testsupport.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    private static PrivacyPolicy_Saver open() {
        AppDriver.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicy_Saver.class);
        // Fails early if the manifest does not declare the activity, rather than building one that
        // the app itself could never start.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(PrivacyPolicy_Saver.class, intent).setup().get();
    }

    @Test
    public void opensWithTitleUpArrowAndThePolicyPage() {
        PrivacyPolicy_Saver activity = open();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Privacy Policy", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The first page loaded is whatever MyApplication.emptyString() returns, and the bar stays
        // visible until a page finishes.
        assertEquals(MyApplication.emptyString(), shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messagingLinksGoToAnIntentOthersLoadHere() {
        PrivacyPolicy_Saver activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        WebViewClient client = web.getWebViewClient();
        // Finishing the first page hides the bar, so the later check that an ordinary link shows
        // it again is meaningful.
        client.onPageFinished(activity.webView, web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        for (String link : new String[]{"tel:123", "sms:123", "smsto:123", "mailto:a@b.example", "mms:123", "mmsto:123"}) {
            assertTrue(link, client.shouldOverrideUrlLoading(activity.webView, link));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(link), started.getData());
            // Handing a link to an outside app leaves the web view where it was, so the last
            // loaded URL stays the first one after every scheme.
            assertEquals(MyApplication.emptyString(), web.getLastLoadedUrl());
        }

        String page = "https://example.org/terms";
        // An ordinary link is also reported as handled, but the client loads it in its own view
        // instead of starting an intent.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, page));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client.onPageFinished(activity.webView, page);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void backWalksTheHistoryBeforeClosing() {
        PrivacyPolicy_Saver activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        web.pushEntryToHistory("https://example.org/a");
        web.pushEntryToHistory("https://example.org/b");

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // With history behind it, back calls goBack once and keeps the activity open, and the view
        // returns to the first pushed entry. With no history left, the second back finishes it.
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("https://example.org/a", activity.webView.getOriginalUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
