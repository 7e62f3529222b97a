// Stand-in for Google Mobile Ads' InterstitialAd; no ad is ever loaded or shown here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. No ad server is reached here, so it never loads: isLoaded() is false and
 * show() shows nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
