/*
 * Reacts to the billing connection finishing setup: when the result's a field is 0 and the
 * activity is not yet premium, it asks for "inapp" purchase history and sets premium if any
 * entry's productId is "removeads". A disconnect is only logged, with no retry.
 */
package app.collage.ui;

import android.util.Log;

import com.sylevo.picjoincollage.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingSetupListener implements c.a.a.a.e_2 {

	public final MainActivity activity;

	public BillingSetupListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(c.a.a.a.g_2 billingResult) {
		Log.d(activity.logTag, "onBillingSetupFinished");
		if (billingResult.a == 0)
		{
			Log.d(activity.logTag, "onBillingSetupFinished ResponseCode OK");
			// Skips the history query once premium is already known, so a restored purchase is not
			// looked up again.
			if(activity.getPremiumStatus()) {
				Log.d(activity.logTag, "onBillingSetupFinished - Already Premium");
				return;
			}

			// Query purchase history asynchronously
			final List<String> skuList = new ArrayList<>();
			skuList.add("removeads");
			new ArrayList<>(skuList);

			activity.billingClient.a("inapp", new c.a.a.a.j_2() {
				@Override
				public void b(c.a.a.a.g_2 billingResult, List<c.a.a.a.i_2> list) {
					Log.d(activity.logTag, "onPurchaseHistoryResponse");
					if (billingResult.a == 0 &&
							list != null) {
						Log.d(activity.logTag, "onPurchaseHistoryResponse 1");
						// Each entry is checked on its own; a match sets premium, and later
						// non-matching entries only log and never clear it.
						for (c.a.a.a.i_2 purchase : list) {
							if(purchase.c.optString("productId").equals("removeads")) {
								Log.d(activity.logTag, "RemoveAds - InApp already purchased");
								activity.setPremiumStatus(true);
							}
							else
							{
								Log.d(activity.logTag, "RemoveAds - InApp not yet purchased");
							}
						}
					}
					else {
						Log.d(activity.logTag, "onPurchaseHistoryResponse 2");
					}
				}
			});
		}
	}

	@Override
	public void a() {
		Log.d(activity.logTag, "onBillingServiceDisconnected");
	}

}
