// Stand-in for Google Mobile Ads' AdRequest; no ad server is reached here.
package com.google.android.gms.ads;

/**
 * A request for an ad, made with new AdRequest.Builder().build().
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an AdRequest.
     */
    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
