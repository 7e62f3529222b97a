/*
 * Carries the text screen to FontAdapter, whose click handler casts back to reach it.
 */
package app.ui;

import com.sylevo.picgrid.TextActivity;

public class TextActivityCallback implements TextCallback {

    public final TextActivity activity;

    public TextActivityCallback(TextActivity activity) {
        this.activity = activity;
    }

}
