// Stand-in for Google Play Billing's ProxyBillingActivity (the buy flow screen); no store runs here.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Would show the store's buy flow. There is no store here, so it closes at once.
 */
public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
