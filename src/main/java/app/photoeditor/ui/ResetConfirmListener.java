/*
 * On confirmation, reloads the image from imagePath and makes it the current bitmap of both the
 * processor and the view. With no path, the dialog stays open and a toast is shown.
 */
package app.photoeditor.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sylevo.photoeditor.PhotoEditor;
import com.sylevo.picjoincollage.R;

public class ResetConfirmListener implements DialogInterface.OnClickListener{

    public final PhotoEditor editor;

    public ResetConfirmListener(PhotoEditor editor) {
        this.editor = editor;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Captured first so that the old bitmap is recycled only after the view has switched to
        // the new one.
        Bitmap bitmapToRecycle = editor.currentBitmap;
        if ( editor.imagePath != null ) {
            dialogInterface.dismiss();

            editor.imageProcessor.deleteImage();
            // The rotation is read first, and the target size is computed from the path and
            // maxResolution before the scaled load that applies that rotation.
            editor.exifRotation  = editor.getExifRotation( editor.imagePath );
            editor.computeTargetSize( editor.imagePath, editor.maxResolution );
            editor.currentBitmap = editor.loadScaledBitmap( editor.imagePath, editor.exifRotation  );
            editor.imageProcessor.setImage( editor.currentBitmap );

            editor.mainImage.setImageBitmap(editor.currentBitmap);
            if (bitmapToRecycle != null && !bitmapToRecycle.isRecycled()) {
                bitmapToRecycle.recycle();
            }

        }else{
            Toast.makeText(editor.getApplicationContext(),R.string.photo_image_path, Toast.LENGTH_SHORT).show();
        }

    }
}
