// Stand-in for Google Play Billing's buy-intent request with extra params (shrunk name c.a.a.a.p).
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Asks the billing service for a buy intent. None is bound here, so the answer is a lost connection.
 */
public class p implements Callable<Bundle> {

    public p(d_2 client, int billingType, l_2 skuDetails, String skuType, f_2 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", w.m.a);
        response.putString("DEBUG_MESSAGE", w.m.b);
        return response;
    }
}
