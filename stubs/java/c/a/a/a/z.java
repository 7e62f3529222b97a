// Stand-in for Google Play Billing's BillingBroadcastReceiver (shrunk name c.a.a.a.z).
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for purchase updates: a is the purchases listener, b whether it is registered,
 * c_4 the manager that owns it.
 */
public class z extends BroadcastReceiver {

    public k_2 a;
    public boolean b;
    public y c_4;

    public z(y owner, k_2 listener) {
        c_4 = owner;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No store runs here to send purchase updates, so a broadcast carries no purchase.
    }
}
