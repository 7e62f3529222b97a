// Stand-in for Google Play Billing's BillingFlowParams (shrunk name c.a.a.a.f_2).
package c.a.a.a;

import java.util.ArrayList;

/**
 * Parameters of a purchase flow: a developer id, b account id, c item to replace, d its purchase
 * token, e profile id, f proration mode, g the items to buy, h VR flow.
 */
public class f_2 {

    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<l_2> g;
    public boolean h;

    public f_2(Object unused) {
    }
}
