// Stand-in for Google Play Billing's AcknowledgePurchaseParams (shrunk name c.a.a.a.a_2).
package c.a.a.a;

/**
 * Parameters of an acknowledge request: a is the purchase token.
 */
public class a_2 {

    public String a;

    public a_2(Object unused) {
    }
}
