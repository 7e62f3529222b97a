// Stand-in for Google Play Billing's plain buy-intent request (shrunk name c.a.a.a.q).
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Asks the billing service for a buy intent. None is bound here, so the answer is a lost connection.
 */
public class q implements Callable<Bundle> {

    public q(d_2 client, l_2 skuDetails, String skuType) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", w.m.a);
        response.putString("DEBUG_MESSAGE", w.m.b);
        return response;
    }
}
