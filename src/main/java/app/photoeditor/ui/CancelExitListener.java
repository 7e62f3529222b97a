/*
 * Closes the dialog and ends the editor with RESULT_CANCELED and an empty Intent.
 */
package app.photoeditor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sylevo.photoeditor.PhotoEditor;

public class CancelExitListener implements DialogInterface.OnClickListener{

    public final PhotoEditor editor;

    public CancelExitListener(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        editor.setResult(Activity.RESULT_CANCELED, new Intent());
        editor.finish();
        // Called after finish(), this gives no enter animation and fades the editor out.
        editor.overridePendingTransition(0, android.R.anim.fade_out);
    }
}
