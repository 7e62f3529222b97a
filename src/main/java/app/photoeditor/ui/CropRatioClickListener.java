/*
 * Applies the crop ratio picked with one of the ratio buttons to the editor's crop view, keyed on
 * the id of the button given at construction. Each fixed choice turns fixed-ratio mode on and sets
 * the width and height terms, while the free choice only turns that mode off.
 */
package app.photoeditor.ui;

import android.view.View;
import android.widget.Button;

import com.sylevo.photoeditor.PhotoEditor;
import com.sylevo.picjoincollage.R;

public class CropRatioClickListener implements View.OnClickListener{

    public final PhotoEditor editor;
    public final Button button;

    public CropRatioClickListener(PhotoEditor editor, Button button) {
        this.editor = editor;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Any ratio click clears isEditing, including unknown ids.
        editor.isEditing=false;
        switch (button.getId()) {
            case R.id.photo_crop_16_1:
                // The photo_crop_16_1 id applies a 16 to 9 ratio.
                editor.cropView.setFixedAspectRatio(true);
                editor.cropView.setAspectRatio(16, 9);
                break;
            case R.id.photo_crop_1_1:
                editor.cropView.setFixedAspectRatio(true);
                editor.cropView.setAspectRatio(1, 1);
                break;
            // 1 by 2 gives a box twice as tall as it is wide, and 2 by 1 below gives the reverse.
            case R.id.photo_crop_1_2:
                editor.cropView.setFixedAspectRatio(true);
                editor.cropView.setAspectRatio(1, 2);
                break;
            case R.id.photo_crop_2_1:
                editor.cropView.setFixedAspectRatio(true);
                editor.cropView.setAspectRatio(2, 1);
                break;
            case R.id.photo_crop_3_2:
                editor.cropView.setFixedAspectRatio(true);
                editor.cropView.setAspectRatio(3, 2);
                break;
            case R.id.photo_crop_5_4:
                editor.cropView.setFixedAspectRatio(true);
                editor.cropView.setAspectRatio(5, 4);
                break;
            case R.id.photo_crop_7_5:
                editor.cropView.setFixedAspectRatio(true);
                editor.cropView.setAspectRatio(7, 5);
                break;
            case R.id.photo_crop_free:
                // Only releases the lock and leaves the last ratio values as they were.
                editor.cropView.setFixedAspectRatio(false);
                break;
            // Unknown ids change nothing beyond isEditing.
            default:
                break;
        }
    }
}
