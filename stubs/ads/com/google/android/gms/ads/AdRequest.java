// Stand-in for the ad SDK's AdRequest (the ad SDK is not served here). Carries nothing: the
// stand-in's loadAd never fills, so a request has no content to hold.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
