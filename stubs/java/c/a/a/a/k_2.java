// Stand-in for Google Play Billing's PurchasesUpdatedListener (shrunk name c.a.a.a.k_2).
package c.a.a.a;

import java.util.List;

/**
 * Gets the result of a purchase flow and the purchases it made (null when none).
 */
public interface k_2 {
    void a(g_2 billingResult, List<h_2> purchases);
}
