package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sylevo.picgrid.TextActivity;

public class TextConfirmListener implements DialogInterface.OnClickListener {
    public final TextActivity activity;
    public final EditText input;

    public TextConfirmListener(TextActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString();

        // Empty input is ignored, leaving the preview text and hasUserText as they were;
        // whitespace-only text still counts.
        if (input.getText().length() > 0) {
            activity.previewView.setText(text);
            activity.hasUserText = true;
        }
    }
}
