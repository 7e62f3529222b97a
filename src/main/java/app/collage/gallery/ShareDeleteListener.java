/*
 * Delete-confirmation handler for the share screen. It closes the dialog, deletes the file at the
 * activity's imagePath, and finishes the activity only if the delete succeeds.
 */
package app.collage.gallery;

import android.content.DialogInterface;

import com.sylevo.picjoincollage.ImageUtility.NewShareActivity;

import java.io.File;

public class ShareDeleteListener implements DialogInterface.OnClickListener {

    public final NewShareActivity activity;

    public ShareDeleteListener(NewShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        boolean deleted = new File(activity.imagePath).delete();
        // On failure the activity stays open and no message is shown.
        if (deleted) {
            activity.finish();
            // 0 means no enter animation. The closing screen fades out.
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

}
