package app.photoeditor.ui;

import android.view.View;
import android.widget.Button;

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
        // Any click here clears bitmapModified, even when neither branch runs.
        editor.bitmapModified=false;
        // The id comes from the stored button, not the clicked view.
        int id = button.getId();
        if (id == R.id.border_select_id) {
            c.e.a.a.f_2.j_2 builder = c.e.a.a.f_2.H();
            builder.e = 0;
            builder.j = true;
            builder.h = 0;
            builder.g = -1;
            builder.i = true;
            builder.a().a(editor.getSupportFragmentManager(), "color-picker-dialog");
        } else if (id == R.id.border_color_id && editor.borderSeekBarLayout.getVisibility() != View.VISIBLE) {
            editor.borderSeekBarLayout.setVisibility(View.VISIBLE);
            editor.borderSeekBar.setVisibility(View.VISIBLE);
            // Border width is capped at 50. The slider starts from the saved borderWidth.
            editor.borderSeekBar.setMax(50);
            editor.borderSeekBar.setProgress(editor.borderWidth);
        }
    }
}
