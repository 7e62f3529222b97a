/*
 * Receives the outcome of acknowledging a purchase; when the result's a field is 0 it marks the
 * owning activity as premium, and any other code is only logged.
 */
package app.collage.ui;

import android.util.Log;

import com.sylevo.picjoincollage.MainActivity;

public class AcknowledgeListener implements c.a.a.a.b_2 {

	public final MainActivity activity;

	public AcknowledgeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c.a.a.a.g_2 billingResult) {
		if (billingResult.a != 0) {
			Log.d(activity.logTag, "Purchase acknowledge failed ResponseCode:" + billingResult.a);
			return;
		}
		Log.d(activity.logTag, "Purchase acknowledged");
		activity.setPremiumStatus(true);
	}

}
