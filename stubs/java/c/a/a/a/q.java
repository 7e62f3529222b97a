// Stand-in for Google Play Billing's plain buy-intent request (shrunk name c.a.a.a.q).
package c.a.a.a;

/**
 * Asks the billing service for a buy intent. None is bound here, so the answer is a lost connection.
 */
public class q extends o {

    public q(d_2 client, l_2 skuDetails, String skuType) {
        super(client, null, skuDetails);
    }
}
