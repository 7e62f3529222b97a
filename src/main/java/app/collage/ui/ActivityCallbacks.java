/*
 * Permission callback tied to the main activity whose granted and denied handlers both do nothing,
 * so a permission result causes no action here.
 */
package app.collage.ui;

import com.sylevo.picjoincollage.MainActivity;

import permission.PermissionCallback;

public class ActivityCallbacks implements PermissionCallback {

	public final MainActivity activity;

	public ActivityCallbacks(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGranted() {
	}

	@Override
	public void onDenied() {

	}

}
