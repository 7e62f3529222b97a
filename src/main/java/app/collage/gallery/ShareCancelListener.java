/*
 * Cancel button handler for the share screen's delete dialog. It only closes the dialog and leaves
 * the image file and the activity as they are.
 */
package app.collage.gallery;

import android.content.DialogInterface;

import com.sylevo.picjoincollage.ImageUtility.NewShareActivity;

public class ShareCancelListener implements DialogInterface.OnClickListener {

    public final NewShareActivity activity;

    public ShareCancelListener(NewShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        dialog.dismiss();

    }
}
