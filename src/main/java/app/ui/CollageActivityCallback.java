/*
 * Handles the choice made in a cell's quick-action popup on the collage screen. It reads and
 * changes the activity's public cell lists and selection state directly.
 */
package app.ui;

import app.collage.quickaction.QuickAction;
import app.collage.zoom.ZoomImageView;

import com.sylevo.picgrid.CollageActivity;
import com.sylevo.picjoincollage.R;

/**
 * Acts on the double-tapped cell (activeCellIndex) for the popup's Delete, Replace and Edit, then closes the popup.
 */
public class CollageActivityCallback implements app.collage.dialog.DialogCallbacks.CollageCallback {

    public final CollageActivity activity;

    public CollageActivityCallback(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        // activeCellIndex is one-based while the view lists are zero-based, so cell 1 maps to
        // index 0. The photo is looked up before the branch, even for Replace.
        int i = activity.activeCellIndex - 1;
        ZoomImageView photo = activity.photoViews.get(i);
        if (actionId == R.id.replace) {
            activity.launchPicker(activity.activeCellIndex);
        } else if (actionId == R.id.edit) {
            activity.pendingGridIndex = activity.activeCellIndex;
            activity.launchPhotoEditor(photo.getUri());
        } else if (actionId == R.id.delete) {
            // Delete detaches the cell's container from its grid cell and then removes the temp
            // image; the URI is cleared only after the delete has used it.
            activity.gridCells.get(i).removeView(activity.cellContainers.get(i));
            activity.deleteTempImage(photo.getUri());
            photo.setUri(null);
            activity.selectedPhotoView = null;
        }
        // The popup closes for any action id, including ids that match none of the branches.
        source.window.dismiss();
    }
}
