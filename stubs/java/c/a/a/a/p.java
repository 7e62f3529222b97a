// Stand-in for Google Play Billing's buy-intent request with extra params (shrunk name c.a.a.a.p).
package c.a.a.a;

import android.os.Bundle;

/**
 * Asks the billing service for a buy intent. None is bound here, so the answer is a lost connection.
 */
public class p extends o {

    public p(d_2 client, int billingType, l_2 skuDetails, String skuType, f_2 params, Bundle extras) {
        super(client, params, skuDetails);
    }
}
