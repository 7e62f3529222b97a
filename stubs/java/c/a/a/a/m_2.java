// Stand-in for Google Play Billing's SkuDetailsResponseListener (shrunk name c.a.a.a.m_2).
package c.a.a.a;

import java.util.List;

/**
 * Gets the result of an item details query and the details found (null when none could be read).
 */
public interface m_2 {
    void c(g_2 billingResult, List<l_2> skuDetails);
}
