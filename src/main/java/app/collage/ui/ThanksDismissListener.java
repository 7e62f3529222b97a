/*
 * Dismisses the purchase thanks dialog when its button is pressed; the stored activity is not used
 * by the click.
 */
package app.collage.ui;

import android.content.DialogInterface;

import com.sylevo.picjoincollage.MainActivity;

public class ThanksDismissListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public ThanksDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
