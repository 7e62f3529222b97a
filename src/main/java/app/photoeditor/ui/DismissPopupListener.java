/*
 * Dialog button handler that dismisses the dialog and does nothing else, for any button index the
 * dialog passes.
 */
package app.photoeditor.ui;

import android.content.DialogInterface;

import com.sylevo.photoeditor.PhotoEditor;

public class DismissPopupListener implements DialogInterface.OnClickListener
{
    public final PhotoEditor editor;


    public DismissPopupListener(PhotoEditor editor)
    {
        this.editor=editor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
