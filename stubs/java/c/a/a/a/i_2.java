// Stand-in for Google Play Billing's PurchaseHistoryRecord (shrunk name c.a.a.a.i_2).
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase history record: c is its JSON (productId, ...). Only a test builds one here.
 */
public class i_2 {

    public JSONObject c;

    public i_2(String json, String signature) throws JSONException {
        c = new JSONObject(json);
    }
}
