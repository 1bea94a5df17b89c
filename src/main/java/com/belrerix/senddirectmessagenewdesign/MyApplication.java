/*
 * Process-wide Application that publishes itself through the static instance and owns the AppPrefs
 * that screens read via getInstance().getPrefs(). onCreate sets both first, then turns off the
 * video player's SAVE_PROGRESS flag, creates an AppOpenManager and reports a one-time download
 * count to a remote endpoint.
 */
package com.belrerix.senddirectmessagenewdesign;

import android.app.Application;

import cn.jzvd.JZVideoPlayer;

import com.belrerix.senddirectmessagenewdesign.utils.AppOpenManager;

import app.ui.util.AppPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    public static MyApplication instance = null;
    public AppPrefs prefs;

    public static String emptyString(){
        return null;
    }

    /**
     * Skips the request once prefs records a counted download. The flag is set only when the
     * response JSON has status true, so a failure, a non-JSON body or a false status leaves it
     * unset and the request repeats on the next launch.
     */
    public final void fetchDownloadCount() {
        if(prefs.isDownloadCounted())return;

        RequestParams params = new RequestParams();

        params.put("oklol", "MDEyMzQ1Njc4OVkyOXRMbjEyMzQ1ZG9ZWFJ6WVhCd0xtUnBjbVZqZEM1elpXNWtMbTFsYzNOaFoyVXVkMmwwYUc5MWRDNXpZWFpwYm1jdWJuVnRZbVZ5MDEyMzQ1Njc4OTEy");

        final AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://downloadcount.appserver.example/api";
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    boolean isDownloadCounted = new JSONObject(res).getBoolean("status");
                    if(isDownloadCounted)prefs.markDownloadCounted();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // prefs must exist before fetchDownloadCount, which reads it first.
        prefs = new AppPrefs(this);

        JZVideoPlayer.SAVE_PROGRESS = false;
        AppOpenManager appOpenManager = new AppOpenManager(this);

        fetchDownloadCount();

        String referStr = "Loved your friend's WhatsApp status? This app can save all WhatsApp Status Photos & Videos.\n\ud83d\udc47\ud83d\udc47\ud83d\udc47\n\nAvailable on Play Store: https://play.google.com/store/apps/details?id="+getPackageName();
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public AppPrefs getPrefs() {
        return prefs;
    }

}
