/*
 * Dialog button handler that dismisses the dialog and then finishes the main activity, so this
 * button leaves the screen.
 */
package app.collage.ui;

import android.content.DialogInterface;

import com.sylevo.picjoincollage.MainActivity;

public class ExitDismissListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public ExitDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
