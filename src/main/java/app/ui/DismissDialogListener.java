/*
 * Dialog button listener that only dismisses the dialog. Unlike cancel, dismissing does not fire
 * the dialog's cancel listener.
 */
package app.ui;

import android.content.DialogInterface;

import com.sylevo.picgrid.CollageActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final CollageActivity activity;

    public DismissDialogListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
