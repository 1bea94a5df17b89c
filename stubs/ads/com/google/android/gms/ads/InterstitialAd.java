// Stand-in for the ad SDK's InterstitialAd (the ad SDK is not served here; no ad ever fills).
// loadAd(AdRequest) does nothing at all and never calls the listener; isLoaded() is always false
// and show() does nothing, so the app's "show if loaded" paths never show anything.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Nothing fills here, and nothing is reported: the listener is never called. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
