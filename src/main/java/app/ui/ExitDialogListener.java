/*
 * Dialog button listener that closes the dialog and then finishes the collage screen.
 */
package app.ui;

import android.content.DialogInterface;

import com.sylevo.picgrid.CollageActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final CollageActivity activity;

    public ExitDialogListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
        // Called right after finish so the screen fades out as it leaves, with no enter animation
        // for the screen beneath.
        activity.overridePendingTransition(0, android.R.anim.fade_out);
    }
}
