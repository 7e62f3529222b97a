/*
 * MainCardHost implementation carrying the main activity, which MainCardClickListener reads after
 * casting the adapter's listener.
 */
package app.collage.ui;

import com.sylevo.picjoincollage.MainActivity;

public class MainItemHost implements MainCardAdapter.MainCardHost {

	public final MainActivity activity;

	public MainItemHost(MainActivity activity) {
		this.activity = activity;
	}
}
