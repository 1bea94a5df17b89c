// Stand-in for the ad SDK's banner AdView (the ad SDK is not served here; no ad ever fills).
// loadAd(AdRequest) does nothing at all: no callback is ever made, so onAdLoaded never runs and the
// app never adds the banner to its container. The view itself stays an empty FrameLayout.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Nothing fills here, and nothing is reported: the listener is never called. */
    public void loadAd(AdRequest request) {
    }
}
