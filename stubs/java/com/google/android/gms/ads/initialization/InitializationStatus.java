// Stand-in for Google Mobile Ads' InitializationStatus.
package com.google.android.gms.ads.initialization;

/**
 * The state of the ads SDK once started.
 */
public interface InitializationStatus {
}
