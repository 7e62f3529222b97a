/*
 * Forwards a tool button click to PhotoEditor.onToolClick, sending the id of the button fixed at
 * construction rather than the id of the clicked view.
 */
package app.photoeditor.ui;

import android.view.View;
import android.widget.Button;

import com.sylevo.photoeditor.PhotoEditor;

public class OptionClickListener implements View.OnClickListener{

    public final PhotoEditor editor;
    public final Button button;

    public OptionClickListener(PhotoEditor editor, Button button) {
        this.button = button;
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        PhotoEditor.onToolClick(editor, button.getId());
    }
}
