/*
 * Receives the media scanner's completion callback and returns at once, with neither the scanned
 * path nor its content uri read.
 */
package app.photoeditor.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.sylevo.photoeditor.PhotoEditor;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener{

    public final PhotoEditor editor;

    public MediaScanListener(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        return;
    }

}
