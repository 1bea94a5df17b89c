// Stand-in for the ad SDK's LoadAdError (the ad SDK is not served here). Only getMessage() is
// called by the app. The stand-in never creates one itself: nothing is ever loaded.
package com.google.android.gms.ads;

public final class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
