/*
 * Dialog button listener that cancels its dialog on click. Cancelling also fires any cancel
 * listener set on that dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.sylevo.picgrid.TextActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final TextActivity activity;

    public CancelDialogListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
