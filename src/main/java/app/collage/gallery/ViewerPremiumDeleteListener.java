/*
 * Delete-confirmation handler for the premium image viewer. It deletes the file at the current
 * index from disk, and only then removes it from the viewer's path list. If paths remain, the
 * pager is rebuilt around them; if none remain, it moves on to the selection screen. When the
 * delete fails, only an error toast is shown and the list is kept.
 */
package app.collage.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.sylevo.picjoincollage.ImageUtility.MultiPhotoSelectActivity;
import com.sylevo.picjoincollage.ImageUtility.ViewerPremiumImage;
import com.sylevo.picjoincollage.R;

import java.io.File;

public class ViewerPremiumDeleteListener implements DialogInterface.OnClickListener {

    public final ViewerPremiumImage viewer;

    public ViewerPremiumDeleteListener(ViewerPremiumImage viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // With a single image left, always delete the first one
        if (viewer.imagePaths.size() == 1) {
            viewer.currentIndex = 0;
        }

        // An out-of-range currentIndex would throw here, because the list is indexed before
        // anything is deleted.
        boolean deleted = new File(viewer.imagePaths.get(viewer.currentIndex)).delete();

        if (deleted) {
            Toast.makeText(viewer, R.string.viewer_image_delete_image, Toast.LENGTH_LONG).show();
            // This is the int overload, so the path at currentIndex is the one removed.
            viewer.imagePaths.remove(viewer.currentIndex);

            if (viewer.imagePaths.size() != 0) {
                // A fresh pager adapter over the remaining paths replaces the old one and is
                // attached before the item is selected.
                viewer.pagerAdapter = viewer.new PremiumImagePagerAdapter(viewer, viewer.imagePaths);
                viewer.pagerAdapter.notifyDataSetChanged();

                viewer.viewPager.setAdapter(viewer.pagerAdapter);
                viewer.viewPager.setCurrentItem(viewer.currentIndex);
                // The pager clamps an index past the end. With 4 images and index 3 deleted,
                // setCurrentItem(3) on 3 pages shows index 2, and currentIndex follows it.
                viewer.currentIndex = viewer.viewPager.getCurrentItem();
            } else {
                // An empty list opens MultiPhotoSelectActivity, even from the premium viewer. The
                // viewer is finished, so Back does not return to it.
                Intent i = new Intent(viewer, MultiPhotoSelectActivity.class);
                viewer.startActivity(i);
                viewer.finish();
                Toast.makeText(viewer.getBaseContext(), R.string.viewer_image_not_image, Toast.LENGTH_LONG).show();
            }
        }
        else
            Toast.makeText(viewer, R.string.viewer_image_image_fails, Toast.LENGTH_LONG).show();
    }

}
