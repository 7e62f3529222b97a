// Stand-in for Google Play Billing's PurchaseHistoryResponseListener (shrunk name c.a.a.a.j_2).
package c.a.a.a;

import java.util.List;

/**
 * Gets the result of a purchase history query and the records found (null when none could be read).
 */
public interface j_2 {
    void b(g_2 billingResult, List<i_2> records);
}
