/*
 * Runnable that shows a long toast with the JSON parse error's message, using the application
 * context of the fetch task's activity. Run it on a thread with a Looper, such as the main thread,
 * since Toast needs one.
 */
package app.collage.ui;

import android.widget.Toast;

import com.sylevo.picjoincollage.MainActivity;

import org.json.JSONException;

public class JsonErrorToast implements Runnable {

	public final MainActivity.FetchAppsTask host;
	public final JSONException error;

	public JsonErrorToast(MainActivity.FetchAppsTask host, JSONException e) {
		this.host = host;
		error = e;
	}

	@Override
	public void run() {
		Toast.makeText(host.activity.getApplicationContext(), "Json parsing error: " + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
