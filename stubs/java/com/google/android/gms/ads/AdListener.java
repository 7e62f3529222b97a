// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * Told about ad events; override what is needed. onAdClosed() runs when a shown ad is closed.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
