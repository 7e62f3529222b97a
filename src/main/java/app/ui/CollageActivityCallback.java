package app.ui;

import com.sylevo.picgrid.CollageActivity;

/**
 * Adds no methods of its own; it only holds the activity reference.
 */
public class CollageActivityCallback implements app.collage.dialog.DialogCallbacks.CollageCallback {

    public final CollageActivity activity;

    public CollageActivityCallback(CollageActivity activity) {
        this.activity = activity;
    }
}
