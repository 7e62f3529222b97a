/*
 * Dialog button handler that only dismisses the dialog; the host given to the constructor is not
 * kept.
 */
package app.collage.ui;

import android.content.DialogInterface;

public class OwnedItemDismissListener implements android.content.DialogInterface.OnClickListener {

	public OwnedItemDismissListener(MainItemHost host) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
