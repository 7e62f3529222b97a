/*
 * Offset listener for a collapsing app bar on the premium screen. It shows the app name, in white,
 * as the title only while the bar is fully collapsed, and resets the title to a single space the
 * first time the bar moves out of that state. The collapsed flag keeps the reset from running on
 * every later offset change.
 */
package app.collage.gallery;

import android.annotation.SuppressLint;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sylevo.picjoincollage.ImageUtility.MultiPhotoPremiumActivity;
import com.sylevo.picjoincollage.R;

public class PremiumToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final CollapsingToolbarLayout toolbarLayout;
    public final MultiPhotoPremiumActivity activity;

    public boolean collapsed;

    /**
     * -1 means not measured yet. The total scroll range is read on the first callback and then
     * kept, even if the bar's range changes later.
     */
    public int scrollRange;

    public PremiumToolbarOffsetListener(MultiPhotoPremiumActivity activity, CollapsingToolbarLayout toolbarLayout) {
        this.activity = activity;
        this.toolbarLayout = toolbarLayout;
        this.collapsed = false;
        this.scrollRange = -1;
    }

    @SuppressLint("NewApi")
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.scrollRange == -1) {
            this.scrollRange = appBarLayout.getTotalScrollRange();
        }
        // The offset runs from 0 when expanded down to minus the range. With a range of 300, an
        // offset of -300 sums to 0 and counts as collapsed, while -299 does not.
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
