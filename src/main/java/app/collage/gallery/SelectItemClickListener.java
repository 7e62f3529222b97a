/*
 * Click handler for one selection-gallery cell. It opens the image viewer over the activity's full
 * path list, starting at the tapped position, with a shared-element transition from the tapped
 * view.
 */
package app.collage.gallery;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.sylevo.picjoincollage.ImageUtility.MultiPhotoSelectActivity;
import com.sylevo.picjoincollage.ImageUtility.ViewerImage;

public class SelectItemClickListener implements View.OnClickListener {

    public final SelectGalleryAdapter adapter;
    public final int position;

    public SelectItemClickListener(final SelectGalleryAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Opens the tapped image in the viewer with a shared-element transition
    @Override
    public void onClick(View v)
    {
        // The adapter's listener must be the select activity's ImageClickHandler. Its activity
        // supplies both the launch context and the path list.
        MultiPhotoSelectActivity.ImageClickHandler handler = (MultiPhotoSelectActivity.ImageClickHandler) this.adapter.listener;
        Intent intent = new Intent(handler.activity, ViewerImage.class);
        intent.putExtra("current", position);
        // Position is an adapter position, so it picks the right image only when photoPathList
        // holds the same entries, in the same order, as the adapter's list.
        intent.putStringArrayListExtra("images", handler.activity.photoPathList);
        intent.putExtra("EXTRA_ANIMAL_IMAGE_TRANSITION_NAME", ViewCompat.getTransitionName(v));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(handler.activity, v, v.getTransitionName());
        handler.activity.startActivity(intent, options.toBundle());
    }
}
