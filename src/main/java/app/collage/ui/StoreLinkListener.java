/*
 * Opens the store page for the app at the clicked position, taking the third value of
 * activity.remoteApps at that index as the package id; it tries the market: scheme first and falls
 * back to the web store page.
 */
package app.collage.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sylevo.picjoincollage.MainActivity;

public class StoreLinkListener implements View.OnClickListener {

	public final AdAdapter adapter;
	public final int position;

	public StoreLinkListener(AdAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Reads remoteApps, not the adapter's items, so both lists must hold the same entries in
		// the same order.
		MainActivity activity = ((MainAdHost) adapter.adHost).activity;

		Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.remoteApps.get(position).third));
		openLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			activity.startActivity(openLinkIntent);
		} catch (ActivityNotFoundException e) {
			// no Play Store app installed, open the store page in a browser instead
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.remoteApps.get(position).third)));
		}
	}

}
