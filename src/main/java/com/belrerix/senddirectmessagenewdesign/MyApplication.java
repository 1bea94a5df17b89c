package com.belrerix.senddirectmessagenewdesign;

import android.app.Application;

import c.a.d_2;

import cn.jzvd.JZVideoPlayer;

import com.belrerix.senddirectmessagenewdesign.utils.AppOpenManager;

import app.ui.util.AppPrefs;
import d.h.a.a.k;
import d.h.a.a.n;

import e.a.a.a.e_2;

import org.json.JSONObject;

public class MyApplication extends Application {
    public static MyApplication instance = null;
    public AppPrefs prefs;

    public static String emptyString(){
        return null;
    }

    /**
     * The flag is marked only when the JSON "status" is true. So a false reply, a failed request
     * or an unreadable body repeats the call on the next start.
     */
    public final void fetchDownloadCount() {
        if(prefs.isDownloadCounted())return;

        k params = new k();

        params.d("oklol", "MDEyMzQ1Njc4OVkyOXRMbjEyMzQ1ZG9ZWFJ6WVhCd0xtUnBjbVZqZEM1elpXNWtMbTFsYzNOaFoyVXVkMmwwYUc5MWRDNXpZWFpwYm1jdWJuVnRZbVZ5MDEyMzQ1Njc4OTEy");

        final d.h.a.a.a_2 client = new d.h.a.a.a_2();
        String url = "https://downloadcount.appserver.example/api";
        client.e(url, params, new n() {

            @Override
            public void G(int statusCode, e_2[] headers, String res, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void H(int statusCode, e_2[] headers, String res) {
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
        // instance is set first so getInstance returns this object for everything started below;
        // before onCreate it returns null.
        instance = this;
        prefs = new AppPrefs(this);

        d_2.e = this;

        JZVideoPlayer.S = false;
        AppOpenManager appOpenManager = new AppOpenManager(this);

        // Must run after prefs is created, since it reads and writes the download flag.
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
