/*
 * Turns a picked sticker into a bitmap from its drawable resource, adds it to the collage through
 * CollageActivity.addSticker, then hides the edit tabs.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylevo.picgrid.CollageActivity;

public class StickerPickListener implements StickerListener {
    public final CollageActivity activity;

    public StickerPickListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerClick(Sticker sticker, int position) {
        final Bitmap bitmap = BitmapFactory.decodeResource(
                activity.getResources(), sticker.resId);
        CollageActivity.addSticker(activity, bitmap);
        activity.hideEditTabs();
    }
}
