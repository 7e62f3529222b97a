/*
 * Offset listener for the selection screen's collapsing app bar. The app name appears as a white
 * collapsed title only when the bar is fully collapsed. When the bar leaves that state, the title
 * is set back to a single space once, tracked by the collapsed flag.
 */
package app.collage.gallery;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sylevo.picjoincollage.ImageUtility.MultiPhotoSelectActivity;
import com.sylevo.picjoincollage.R;

public class SelectToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final CollapsingToolbarLayout toolbarLayout;
    public final MultiPhotoSelectActivity activity;

    public boolean collapsed;

    /**
     * -1 marks it as unmeasured. The total scroll range is read on the first callback and reused
     * after that.
     */
    public int scrollRange;

    public SelectToolbarOffsetListener(MultiPhotoSelectActivity activity, CollapsingToolbarLayout toolbarLayout) {
        this.activity = activity;
        this.toolbarLayout = toolbarLayout;
        this.collapsed = false;
        this.scrollRange = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.scrollRange == -1) {
            this.scrollRange = appBarLayout.getTotalScrollRange();
        }
        // The offset is 0 when expanded and negative while collapsing. With a range of 200, only
        // an offset of -200 makes the sum 0.
        if (this.scrollRange + verticalOffset == 0) {
            this.toolbarLayout.setTitle(this.activity.getString(R.string.app_name));
            this.toolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this.activity, R.color.white));
            this.collapsed = true;
        }
        else if (this.collapsed) {
            this.toolbarLayout.setTitle(" ");

            this.collapsed = false;
        }
    }
}
