// Stand-in for Google Play Billing's table of fixed BillingResults (shrunk name c.a.a.a.w).
package c.a.a.a;

/**
 * The fixed results the client reports. Only l is OK (code 0); none of the others is 0 or 1.
 */
public class w {

    public static final g_2 l = result(0, "");
    public static final g_2 m = result(-1, "Service connection is disconnected.");
    public static final g_2 n = result(-3, "Timeout communicating with service.");
    public static final g_2 c_4 = result(3, "Billing service unavailable on device.");
    public static final g_2 d = result(5, "Client is already in the process of connecting to billing service.");
    public static final g_2 g = result(5, "SKU type can't be empty.");
    public static final g_2 h = result(5, "Extra params are not supported.");
    public static final g_2 j = result(5, "Invalid purchase token.");
    public static final g_2 b = result(-2, "Client does not support acknowledge.");
    public static final g_2 o = result(-2, "Client does not support subscriptions.");
    public static final g_2 p = result(-2, "Client does not support subscriptions update.");

    private static g_2 result(int code, String message) {
        g_2.a_2 builder = g_2.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
