/*
 * Dialog button handler that only dismisses the dialog; the stored activity is not used by the
 * click.
 */
package app.collage.ui;

import android.content.DialogInterface;

import com.sylevo.picjoincollage.MainActivity;

public class DismissListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public DismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
