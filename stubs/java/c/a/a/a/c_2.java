// Stand-in for Google Play Billing's BillingClient (shrunk name c.a.a.a.c_2).
package c.a.a.a;

/**
 * The billing client as the app holds it; a(type, listener) queries the purchase history.
 */
public abstract class c_2 {

    public abstract void a(String skuType, j_2 listener);
}
