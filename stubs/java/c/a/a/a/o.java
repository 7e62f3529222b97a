// Stand-in for Google Play Billing's buy-intent request that replaces an item (shrunk name c.a.a.a.o).
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Asks the billing service for a buy intent replacing an item. None is bound here, so the answer
 * is a lost connection; the other buy-intent requests, p and q, answer the same.
 */
public class o implements Callable<Bundle> {

    public o(d_2 client, f_2 params, l_2 skuDetails) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", w.m.a);
        response.putString("DEBUG_MESSAGE", w.m.b);
        return response;
    }
}
