// Stand-in for the ad SDK's AdListener (the ad SDK is not served here; no ad ever fills, and the
// stand-in's loadAd never calls a listener). Written from the app's callers: every callback is
// empty, the app's subclasses override the ones they want.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
