// Stand-in for Google Play Billing's internal log and bundle helper (shrunk name c.d.b.b.g.g.b_2).
package c.d.b.b.g.g;

import android.os.Bundle;
import android.util.Log;

/**
 * Logs for the billing client, and reads the response code and debug message of a service answer.
 */
public class b_2 {

    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The "RESPONSE_CODE" of the answer; 6 (error) when there is no answer or no code.
     */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    /**
     * The "DEBUG_MESSAGE" of the answer; "" when there is none.
     */
    public static String b(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        return bundle.getString("DEBUG_MESSAGE", "");
    }
}
