/*
 * Handles purchase updates: for each non-pending purchase whose productId equals the iap_item_sku
 * string, it asks the billing client to acknowledge it if its "acknowledged" flag is false, then
 * shows a thanks dialog. AcknowledgeListener sets premium once acknowledgement succeeds. A result
 * code of 1 shows a failure dialog, and other codes are only logged.
 */
package app.collage.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import c.a.a.a.f0;
import c.a.a.a.k0;
import c.a.a.a.w;

import com.sylevo.picjoincollage.MainActivity;
import com.sylevo.picjoincollage.R;

import java.util.List;

import org.json.JSONObject;

public class PurchaseUpdateListener implements c.a.a.a.k_2 {

	public final MainActivity activity;

	public PurchaseUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c.a.a.a.g_2 billingResult, List<c.a.a.a.h_2> purchases) {
		Log.d(activity.logTag, "onPurchasesUpdated ResponseCode:" + billingResult.a);

		if (billingResult.a == 0 && purchases != null)
		{
			for (c.a.a.a.h_2 purchase : purchases)
			{
				// purchase state 4 is pending; only completed purchases of the remove-ads item count
				if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1
						&& purchase.c.optString("productId").equals(activity.getString(R.string.iap_item_sku))) {
					Log.d(activity.logTag, "handlePurchase Success");
					// A missing "acknowledged" key counts as already acknowledged, so only an
					// explicit false sends the request.
					if (!purchase.c.optBoolean("acknowledged", true)) {
						JSONObject json = purchase.c;
						// Prefers "token" and falls back to "purchaseToken"; if both keys are
						// missing, optString yields an empty string, which the isEmpty branch
						// below reports.
						String token = json.optString("token", json.optString("purchaseToken"));
						if (token == null) {
							throw new IllegalArgumentException("Purchase token must be set");
						}
						c.a.a.a.a_2 params = new c.a.a.a.a_2(null);
						params.a = token;
						AcknowledgeListener acknowledgeListener = new AcknowledgeListener(activity);
						c.a.a.a.d_2 client = (c.a.a.a.d_2) activity.billingClient;
						// Each early branch calls the listener directly, so a failed check still
						// reaches AcknowledgeListener and is logged there.
						if (!client.a()) {
							acknowledgeListener.a(w.m);
						} else if (TextUtils.isEmpty(params.a)) {
							c.d.b.b.g.g.b_2.b("BillingClient", "Please provide a valid purchase token.");
							acknowledgeListener.a(w.j);
						} else if (!client.l) {
							acknowledgeListener.a(w.b);
						} else if (client.a(new f0(client, params, acknowledgeListener), 30000L, new k0(acknowledgeListener)) == null) {
							acknowledgeListener.a(client.b());
						}
					}
					// Shown right after the acknowledge step starts, without waiting for its
					// result.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("Thanks");
					builder.setMessage(R.string.purchase_success);
					builder.setCancelable(true);
					builder.setPositiveButton(R.string.text_ok, new ThanksDismissListener(activity));
					builder.create().show();
				}
			}
		}
		else if (billingResult.a == 1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Error");
			builder.setMessage(R.string.purchase_failure);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
			builder.create().show();

		}
	}

}
