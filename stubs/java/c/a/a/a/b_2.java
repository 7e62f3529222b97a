// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (shrunk name c.a.a.a.b_2).
package c.a.a.a;

/**
 * Gets the result of an acknowledge request.
 */
public interface b_2 {
    void a(g_2 billingResult);
}
