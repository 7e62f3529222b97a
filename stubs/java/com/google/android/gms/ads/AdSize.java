// Stand-in for Google Mobile Ads' AdSize; no ad is shown here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The size of a banner ad.
 */
public class AdSize {

    private AdSize() {
    }

    /**
     * The adaptive banner size for a width in dp in the current orientation.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
