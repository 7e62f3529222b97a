package app.collage.ui;

import android.content.DialogInterface;

import com.sylevo.picjoincollage.MainActivity;

/**
 * Dialog button that closes the dialog first and then starts the remove-ads purchase.
 */
public class ExitPurchaseListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public ExitPurchaseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.purchaseUpgrade();
	}

}
