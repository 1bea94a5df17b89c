package com.belrerix.senddirectmessagenewdesign.utils;

import android.app.Application;

/**
 * App-open ads. Ads are a plain stand-in in this build, where no ad ever fills, so this manager
 * loads and shows nothing; it only keeps the application.
 */
public class AppOpenManager {
    public final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
    }
}
