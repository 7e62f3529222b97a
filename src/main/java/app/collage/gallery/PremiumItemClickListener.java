package app.collage.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.sylevo.picjoincollage.ImageUtility.MultiPhotoPremiumActivity;
import com.sylevo.picjoincollage.ImageUtility.ViewerPremiumImage;

/**
 * Click handler for one cell of PremiumGalleryAdapter; opens the premium viewer on the full path list,
 * starting at this cell's position.
 */
public class PremiumItemClickListener implements View.OnClickListener {

    public final PremiumGalleryAdapter adapter;
    public final int position;

    public PremiumItemClickListener(final PremiumGalleryAdapter adapter, final int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    // Opens the tapped image in the viewer with a shared-element transition
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v)
    {
        // The cast only succeeds when the adapter's listener is MultiPhotoPremiumActivity's
        // ImageClickHandler; any other listener throws ClassCastException.
        MultiPhotoPremiumActivity.ImageClickHandler handler = (MultiPhotoPremiumActivity.ImageClickHandler) this.adapter.listener;
        Intent intent = new Intent(handler.activity, ViewerPremiumImage.class);
        intent.putExtra("current", position);
        intent.putStringArrayListExtra("images", handler.activity.photoPathList);
        intent.putExtra("EXTRA_ANIMAL_IMAGE_TRANSITION_NAME", ViewCompat.getTransitionName(v));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(handler.activity, v, v.getTransitionName());
        handler.activity.startActivity(intent, options.toBundle());
    }
}
