/*
 * Forwards a click to PhotoEditor.onOrientationClick with the clicked view's own id, so one
 * instance can serve several buttons.
 */
package app.photoeditor.ui;

import android.view.View;

import com.sylevo.photoeditor.PhotoEditor;

public class OrientationClickListener implements View.OnClickListener{

    public final PhotoEditor editor;

    public OrientationClickListener(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        PhotoEditor.onOrientationClick(editor, view.getId());
    }

}
