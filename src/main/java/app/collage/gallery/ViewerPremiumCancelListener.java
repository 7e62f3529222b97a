/*
 * Cancel button handler for the premium viewer's delete dialog. It only closes the dialog, leaving
 * the image and the viewer's state unchanged.
 */
package app.collage.gallery;

import android.content.DialogInterface;

import com.sylevo.picjoincollage.ImageUtility.ViewerPremiumImage;

public class ViewerPremiumCancelListener implements DialogInterface.OnClickListener {

    public final ViewerPremiumImage viewer;

    public ViewerPremiumCancelListener(ViewerPremiumImage viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
