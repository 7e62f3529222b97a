// Stand-in for Google Mobile Ads' OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

/**
 * Told when the ads SDK has started; the method does nothing unless overridden.
 */
public interface OnInitializationCompleteListener {

    default void onInitializationComplete(InitializationStatus status) {
    }
}
