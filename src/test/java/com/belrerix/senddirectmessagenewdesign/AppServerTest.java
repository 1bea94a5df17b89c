/*
 * Robolectric tests that run the app's network calls against HTTPS servers bound to loopback port
 * 443. startStandIn brings up a server that answers normally, and answerWith brings up one that
 * gives every request a fixed body. settle runs before each server starts, so requests already in
 * flight end first, and again after a call, so its callbacks have run before the asserts. The
 * @After method stops whichever server is running, which frees the port for the next test.
 */
package com.belrerix.senddirectmessagenewdesign;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServerStandIn;
import testsupport.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download count and the update check, run by the app against servers on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    /**
     * Key material for the TLS context; both servers build theirs from it.
     */
    private static final Path KEYS = Path.of("target", "appserver");
    /** The request value exactly as MyApplication holds it (encoded; only passed on). */
    private static final String SENT = "MDEyMzQ1Njc4OVkyOXRMbjEyMzQ1ZG9ZWFJ6WVhCd0xtUnBjbVZqZEM1elpXNWtMbTFsYzNOaFoyVXVkMmwwYUc5MWRDNXpZWFpwYm1jdWJuVnRZbVZ5MDEyMzQ1Njc4OTEy";

    private AppServerStandIn standIn;
    private HttpsServer fixed;
    /**
     * Counts the requests the fixed server has answered since the last answerWith; tests wait on
     * it to know the app's request has arrived.
     */
    private final AtomicInteger served = new AtomicInteger();

    @After
    public void stopServers() {
        if (standIn != null) standIn.stop();
        if (fixed != null) fixed.stop(0);
    }

    /**
     * Idles until no loopj request has run for a while (a pool thread not yet running has no
     * stack) and its callbacks ran.
     */
    private static void settle() {
        // The counter sits in an array so the lambda can change it. Ten quiet checks in a row are
        // needed, and one busy check resets it, so busy, quiet, busy leaves it at 0.
        int[] quiet = {0};
        AppDriver.idleUntil(() -> {
            // Threads named pool-... are the request threads. One counts as busy when it has no
            // stack yet or when any of its frames is in com.loopj.
            boolean busy = Thread.getAllStackTraces().entrySet().stream()
                    .filter(e -> e.getKey().getName().startsWith("pool-"))
                    .anyMatch(e -> e.getValue().length == 0 || Arrays.stream(e.getValue())
                            .anyMatch(f -> f.getClassName().startsWith("com.loopj.")));
            quiet[0] = busy ? 0 : quiet[0] + 1;
            return quiet[0] >= 10;
        });
        // Runs the main-thread callbacks that the finished requests posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startStandIn(int latestVersion) throws Exception {
        settle(); // the requests made at start have failed: nothing listened yet
        // Stopping the old server first frees port 443 when a test starts a second one.
        if (standIn != null) standIn.stop();
        // latestVersion is the version the server reports: in the tests below, 2 brings up the
        // dialog and 1 does not.
        standIn = AppServerStandIn.start(443, latestVersion, KEYS);
    }

    /** Replies the stand-in never gives, for the error paths: every request gets this body. */
    private void answerWith(String body) throws Exception {
        settle();
        if (fixed != null) fixed.stop(0);
        // A backlog of 0 leaves the queue length to the system default.
        fixed = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        fixed.setHttpsConfigurator(new HttpsConfigurator(AppServerStandIn.serverContext(KEYS)));
        served.set(0);
        fixed.createContext("/", exchange -> {
            served.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the body's byte count, so the reply has a fixed size.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
    }

    private static void clickUpdate(AlertDialog dialog) {
        // Idling runs anything the click posted before the test reads the started activities.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadCountIsSentOnceThenMarked() throws Exception {
        AppDriver.launch();
        MyApplication app = MyApplication.getInstance();
        startStandIn(1);

        app.fetchDownloadCount();
        // Waits on the stored flag. The next test shows an error or unaccepted reply leaves it
        // unset, and here exactly one request with SENT must have reached the server.
        AppDriver.idleUntil(() -> app.getPrefs().isDownloadCounted());
        assertEquals(1, standIn.count(SENT));

        // With the flag set, a second call sends nothing, so the count stays at 1.
        app.fetchDownloadCount(); // a later start
        settle();
        assertEquals(1, standIn.count(SENT));
    }

    @Test
    public void downloadCountStaysUnmarkedOnErrorFalseOrNotJson() throws Exception {
        AppDriver.launch();
        MyApplication app = MyApplication.getInstance();
        settle(); // the start's request found no server
        assertFalse(app.getPrefs().isDownloadCounted());

        for (String body : new String[]{"{\"status\":false}", "<html>busy</html>"}) {
            answerWith(body);
            app.fetchDownloadCount();
            // Waiting on served first matters, because settle alone could pass before the request
            // has even started.
            AppDriver.idleUntil(() -> served.get() > 0);
            settle();
            assertFalse(body, app.getPrefs().isDownloadCounted());
        }
    }

    @Test
    public void newerVersionOffersTheStorePage() throws Exception {
        MainActivity activity = AppDriver.launch().get();
        startStandIn(2);

        activity.checkForAppUpdate();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickUpdate(dialog);
        String id = activity.getPackageName();
        // The market intent is recorded even though no store app exists, because activity checks
        // are still off here.
        assertEquals(Uri.parse("market://details?id=" + id), shadowOf(activity).getNextStartedActivity().getData());

        // no store app: the web page instead
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checks on and only the web intent resolvable, the market start throws
        // ActivityNotFoundException and the click falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.checkForAppUpdate();
        // Waits for a second dialog, one distinct from the first.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        clickUpdate((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void sameVersionOrNotJsonShowsNothing() throws Exception {
        MainActivity activity = AppDriver.launch().get();
        startStandIn(1);
        activity.checkForAppUpdate();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // Stopped and cleared so that answerWith can bind port 443 and @After does not stop this
        // server again.
        standIn.stop();
        standIn = null;
        answerWith("<html>busy</html>");
        activity.checkForAppUpdate();
        AppDriver.idleUntil(() -> served.get() > 0);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
