/*
 * Cancel button handler for the image viewer's delete dialog. It only closes the dialog, so the
 * current image and the viewer's index are unchanged.
 */
package app.collage.gallery;

import android.content.DialogInterface;

import com.sylevo.picjoincollage.ImageUtility.ViewerImage;

public class ViewerCancelListener implements DialogInterface.OnClickListener {

    public final ViewerImage viewer;

    public ViewerCancelListener(ViewerImage viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        dialog.dismiss();
    }
}
