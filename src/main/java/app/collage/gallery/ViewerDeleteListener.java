/*
 * Delete-confirmation handler for the image viewer. It deletes the file at the viewer's current
 * index, drops that path from the viewer's list, and rebuilds the pager over the remaining paths.
 * When no paths remain, it opens the selection screen instead. A failed delete leaves the list
 * untouched and only shows an error toast.
 */
package app.collage.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.sylevo.picjoincollage.ImageUtility.MultiPhotoSelectActivity;
import com.sylevo.picjoincollage.ImageUtility.ViewerImage;
import com.sylevo.picjoincollage.R;

import java.io.File;

public class ViewerDeleteListener implements DialogInterface.OnClickListener {

    public final ViewerImage viewer;

    public ViewerDeleteListener(ViewerImage viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        dialog.dismiss();
        if ( viewer.imagePaths.size() == 1 ) viewer.currentIndex = 0;
        boolean deleted = new File( viewer.imagePaths.get( viewer.currentIndex ) ).delete();
        if (deleted) 
        {
            Toast.makeText(viewer, R.string.viewer_image_delete_image, Toast.LENGTH_LONG).show();

            // remove(int) drops the element at this index rather than matching an equal string.
            viewer.imagePaths.remove( viewer.currentIndex );
            if ( viewer.imagePaths.size() != 0 ) 
            {
                // A new adapter is built over the shortened list and must be set on the pager
                // before an item is selected.
                viewer.pagerAdapter = viewer.new ImagePagerAdapter(viewer, viewer.imagePaths);
                viewer.pagerAdapter.notifyDataSetChanged();

                viewer.viewPager.setAdapter( viewer.pagerAdapter );
                viewer.viewPager.setCurrentItem( viewer.currentIndex );
                // Reading the index back picks up the pager's clamping. With 3 images and index 2
                // deleted, setCurrentItem(2) on 2 pages lands on 1, so currentIndex becomes 1.
                viewer.currentIndex = viewer.viewPager.getCurrentItem();
            } 
            else 
            {
                Intent i = new Intent(viewer, MultiPhotoSelectActivity.class);
                viewer.startActivity(i);
                // Finishing the viewer means Back does not return to an empty pager.
                viewer.finish();
                Toast.makeText(viewer.getBaseContext(), R.string.viewer_image_not_image, Toast.LENGTH_LONG).show();
            }
        } 
        else 
            Toast.makeText(viewer, R.string.viewer_image_image_fails, Toast.LENGTH_LONG).show();
    }
}
