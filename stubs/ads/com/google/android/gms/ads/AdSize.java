// Stand-in for the ad SDK's AdSize (the ad SDK is not served here). Only the two constants the app
// names; since nothing ever fills, a size carries no data.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
