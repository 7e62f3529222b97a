// Stand-in for Google Play Billing's Purchase (shrunk name c.a.a.a.h_2).
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase: c is its JSON (productId, purchaseState, acknowledged, purchaseToken, ...).
 * Only a test builds one here; no store sends purchases.
 */
public class h_2 {

    public JSONObject c;

    public h_2(String json, String signature) throws JSONException {
        c = new JSONObject(json);
    }
}
