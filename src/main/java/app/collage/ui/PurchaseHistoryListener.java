/*
 * Scans purchase history returned with code 0 and marks the activity premium when any entry's
 * productId is "removeads"; a nonzero code or null list does nothing.
 */
package app.collage.ui;

import android.util.Log;

import com.sylevo.picjoincollage.MainActivity;

import java.util.List;

public class PurchaseHistoryListener implements c.a.a.a.j_2 {

	public final MainActivity activity;

	public PurchaseHistoryListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(c.a.a.a.g_2 billingResult, List<c.a.a.a.i_2> list) {
		Log.d(activity.logTag, "onPurchaseHistoryResponse");
		if (billingResult.a == 0 &&
				list != null) {
			Log.d(activity.logTag, "onPurchaseHistoryResponse 1");
			// A match never resets premium, so the order of entries does not matter.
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
	}

}
