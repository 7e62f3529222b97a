/*
 * Reacts to actions on one sticker placed on the collage, keeping the activity's overlays list,
 * collageFrame and activeOverlay in step.
 */
package app.ui;

import app.collage.editor.widget.sticker.StickerView;

import com.sylevo.picgrid.CollageActivity;
import com.sylevo.picjoincollage.R;

public class StickerActionListener implements StickerView.StickerViewListener {
    public final CollageActivity activity;
    public final StickerView sticker;

    public StickerActionListener(CollageActivity activity, StickerView stickerView) {
        this.activity = activity;
        this.sticker = stickerView;
    }

    @Override
    public void onDeleteClick() {
        // Removes the sticker from both the overlay list and the frame, so it is neither drawn nor
        // tracked.
        activity.overlays.remove(this.sticker);
        activity.collageFrame.removeView(this.sticker);
    }

    @Override
    public void onTextEdit(StickerView stickerView) {
        // A text edit only shows a confirmation dialog; the sticker itself is not changed here.
        activity.showConfirmDialog(activity, activity.getString(R.string.alert_edit_sticker), activity
                .getString(R.string.alert_positive_yes));
    }


    @Override
    public void onTop(StickerView stickerView) {
        int index = activity.overlays.indexOf(stickerView);
        // If the sticker is already last, nothing happens. Otherwise it moves to the end of
        // overlays; for example, index 1 of 3 ends at index 2. Only the list order changes, not
        // the view order in the frame.
        if (index == activity.overlays.size() - 1) return;
        StickerView viewToMove = (StickerView) activity.overlays.remove(index);
        int last = activity.overlays.size();
        activity.overlays.add(last, viewToMove);
    }


    @Override
    public void onEdit(final StickerView stickerView) {

        // The previous active overlay leaves edit mode before the new one enters it, so the two
        // stickers are not both shown in edit.
        activity.activeOverlay.setInEdit(false);
        activity.activeOverlay = stickerView;
        stickerView.setInEdit(true);

    }

}
