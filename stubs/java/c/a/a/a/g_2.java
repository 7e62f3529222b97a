// Stand-in for Google Play Billing's BillingResult (shrunk name c.a.a.a.g_2).
package c.a.a.a;

/**
 * A response code (0 is OK) with its debug message; made through the builder from g_2.a().
 */
public class g_2 {

    public int a;
    public String b;

    public static a_2 a() {
        return new a_2();
    }

    /**
     * Builder: set the code a and the message b, then build with a().
     */
    public static class a_2 {

        public int a;
        public String b = "";

        public g_2 a() {
            g_2 result = new g_2();
            result.a = a;
            result.b = b;
            return result;
        }
    }
}
