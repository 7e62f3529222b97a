package app.photoeditor.ui;

import android.view.animation.Animation;

import com.sylevo.photoeditor.PhotoEditor;

public class VerticalFlipListener implements Animation.AnimationListener {

    public final PhotoEditor editor;

    public VerticalFlipListener(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The flipped bitmap replaces orientationBitmap at the start, but the view shows the old
        // image until the end.
        editor.orientationBitmap=editor.flipBitmap(editor.orientationBitmap, 1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        editor.mainImage.setImageBitmap(editor.orientationBitmap);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
