// Stand-in for Google Play Billing's SkuDetails (shrunk name c.a.a.a.l_2).
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of a store item: b is its JSON. a() is the item id, b() its type ("inapp" or "subs"),
 * c() the package name it belongs to ("" when not given).
 */
public class l_2 {

    public JSONObject b;

    public l_2(String json) throws JSONException {
        b = new JSONObject(json);
    }

    public String a() {
        return b.optString("productId");
    }

    public String b() {
        return b.optString("type");
    }

    public String c() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + b;
    }
}
