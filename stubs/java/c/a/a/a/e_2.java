// Stand-in for Google Play Billing's BillingClientStateListener (shrunk name c.a.a.a.e_2).
package c.a.a.a;

/**
 * b() gets the setup result, a() is told when the billing service goes away.
 */
public interface e_2 {
    void b(g_2 billingResult);

    void a();
}
