/*
 * AdHost implementation carrying the main activity, so StoreLinkListener can reach it through the
 * adapter's adHost.
 */
package app.collage.ui;

import com.sylevo.picjoincollage.MainActivity;

public class MainAdHost implements AdAdapter.AdHost {

	public final MainActivity activity;

	public MainAdHost(MainActivity activity) {
		this.activity = activity;
	}
}
