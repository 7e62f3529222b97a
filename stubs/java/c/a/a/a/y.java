// Stand-in for Google Play Billing's BillingBroadcastManager (shrunk name c.a.a.a.y).
package c.a.a.a;

import android.content.Context;

/**
 * Holds the context a and the purchases-updated receiver b, which passes updates to the listener.
 */
public class y {

    public Context a;
    public z b;

    public y(Context context, k_2 listener) {
        a = context;
        b = new z(this, listener);
    }
}
