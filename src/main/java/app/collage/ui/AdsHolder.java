/*
 * Holds one interstitial ad in a static field shared across the process, null until assigned.
 */
package app.collage.ui;

public class AdsHolder {
    public static com.google.android.gms.ads.InterstitialAd ad = null;
}
