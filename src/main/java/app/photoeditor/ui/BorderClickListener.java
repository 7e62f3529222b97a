/*
 * Handles the two border buttons, telling them apart by the id of the button given at construction
 * rather than the clicked view. One opens a color picker, and the other reveals the editor's
 * shared seek bar for border width.
 */
package app.photoeditor.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import com.sylevo.photoeditor.PhotoEditor;
import com.sylevo.picjoincollage.R;

public class BorderClickListener implements View.OnClickListener{

    public final PhotoEditor editor;
    public final Button button;

    public BorderClickListener(PhotoEditor editor, Button button) {
        this.editor = editor;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Any click here clears isEditing, even when neither branch runs.
        editor.isEditing=false;
        int id = button.getId();
        if (id == R.id.border_select_id) {
            // The picker starts at opaque white, with presets and an alpha slider, and reports
            // dialog id 0 with the chosen color.
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
            builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
            builder.setAllowPresets(true);
            builder.setDialogId(0);
            builder.setColor(Color.WHITE);
            builder.setShowAlphaSlider(true);
            builder.create().show(editor.getSupportFragmentManager(), "color-picker-dialog");
        } else if (id == R.id.border_color_id && editor.seekBarLayout.getVisibility() != View.VISIBLE) {
            // Reached only while the seek bar is hidden, so a repeat click while it shows does
            // nothing; progress starts from borderWidth on a 0 to 50 scale.
            editor.seekBarLayout.setVisibility(View.VISIBLE);
            editor.mainSeekBar.setVisibility(View.VISIBLE);
            editor.mainSeekBar.setMax(50);
            editor.mainSeekBar.setProgress(editor.borderWidth);
        }
    }
}
