/*
 * Forwards a click to PhotoEditor.onAdjustClick with the editor and the id of the button given at
 * construction, so one listener class can serve several adjust buttons.
 */
package app.photoeditor.ui;

import android.view.View;
import android.widget.Button;

import com.sylevo.photoeditor.PhotoEditor;

public class AdjustClickListener implements View.OnClickListener{

    public final PhotoEditor editor;
    public final Button button;

    public AdjustClickListener(PhotoEditor editor, Button button) {
        this.editor = editor;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Passes the stored button's id, not the clicked view's id.
        PhotoEditor.onAdjustClick(editor, button.getId());
    }

}
