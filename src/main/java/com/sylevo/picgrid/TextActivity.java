/*
 * Lets the user compose a text and turns it into a bitmap for the collage. onCreate sets up the
 * preview with the layout's colour and the first font, and incoming JSON params can replace them.
 * It then wires three inputs: tapping the preview opens showTextDialog, the font list reports
 * through a callback adapter, and the done button calls done. done draws each line of the preview
 * text into a bitmap sized to the widest line and the line count. It stores that bitmap in a
 * static field of CollageActivity and returns only the params in the result intent.
 */
package com.sylevo.picgrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.CancelDialogListener;
import app.ui.FontAdapter;
import app.ui.TextActivityCallback;
import app.ui.TextConfirmListener;
import app.ui.TextParams;

import com.google.gson.Gson;
import com.sylevo.picjoincollage.ApplicationController;
import com.sylevo.picjoincollage.R;

/**
 * The text screen: the user types a text in a dialog and picks a font from a list. Done renders
 * the text into {@link CollageActivity#pendingBitmap} and returns its {@link TextParams} as JSON
 * under "myjson"; an incoming "myjson" (editing a text) fills the screen first. Back returns
 * RESULT_CANCELED.
 */
public class TextActivity extends AppCompatActivity {

    public TextView previewView;
    public Context context;
    /**
     * Index into ApplicationController.fontPaths; it picks the typeface and goes back in the
     * params, so an edited text reopens in the same font.
     */
    public int fontIndex = 0;
    public Typeface typeface;
    public int textColor;
    /** True once the preview holds the user's text. */
    public boolean hasUserText = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setTitle(R.string.text_title);
        context = this;

        previewView = findViewById(R.id.text_preview);
        // The layout's text colour is the default when no params are passed.
        textColor = previewView.getCurrentTextColor();
        // The default font is path 0; an incoming JSON replaces it below.
        typeface = Typeface.createFromAsset(getAssets(), ApplicationController.fontPaths[fontIndex]);

        String json = getIntent().getStringExtra("myjson");
        if (json != null) {
            // fontIndex from the JSON is used directly as an array index into fontPaths.
            TextParams params = new Gson().fromJson(json, TextParams.class);
            previewView.setText(params.text);
            textColor = params.textColor;
            fontIndex = params.fontIndex;
            typeface = Typeface.createFromAsset(getAssets(), ApplicationController.fontPaths[fontIndex]);
            // Marks the loaded text as the user's, so the dialog prefills it and done accepts it.
            hasUserText = true;
        }
        previewView.setTextColor(textColor);
        previewView.setTypeface(typeface);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextDialog();
            }
        });

        ListView fontList = findViewById(R.id.font_list);
        fontList.setAdapter(new FontAdapter(this, new TextActivityCallback(this)));

        Button doneButton = findViewById(R.id.text_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /**
     * Asks for the text; OK with a non-empty text puts it in the preview.
     */
    public void showTextDialog() {
        EditText input = new EditText(this);
        // Only a user's text is prefilled; the preview's placeholder text is not copied into the
        // input.
        if (hasUserText) {
            input.setText(previewView.getText());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_enter)
                .setView(input)
                .setPositiveButton(R.string.text_ok, new TextConfirmListener(this, input))
                .setNegativeButton(R.string.text_cancel, new CancelDialogListener(this))
                .show();
    }

    /**
     * Renders the preview's text in the chosen font and colour and returns it.
     */
    public void done() {
        // Without user text, done shows a toast and stays on the screen, so the placeholder is
        // never rendered.
        if (!hasUserText) {
            Toast.makeText(this, R.string.text_enter_first, Toast.LENGTH_SHORT).show();
            return;
        }
        String text = previewView.getText().toString();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        paint.setTextSize(previewView.getTextSize());
        // Each newline starts a new line of the bitmap; String.split drops trailing empty strings,
        // so trailing newlines add no blank lines at the bottom.
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The line height spans the font's top to bottom, so every glyph fits within its line.
        float lineHeight = metrics.bottom - metrics.top;
        // Starting at 1 keeps the bitmap at least one pixel wide when every line measures zero.
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // Example: two lines measuring 80.3 and 120.6 with a lineHeight of 30.2 give a 121 x 61
        // bitmap (ceil 120.6, ceil 60.4).
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(lineHeight * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // Line i has its baseline at i * lineHeight - top; top is negative, so the first
            // line's highest glyph edge sits at y 0.
            canvas.drawText(lines[i], 0, i * lineHeight - metrics.top, paint);
        }
        // The bitmap travels through a static field; only the params go into the result intent.
        CollageActivity.pendingBitmap = bitmap;

        Intent result = new Intent();
        // The params carry the text, colour and font index, which is what onCreate reads back when
        // this screen is opened to edit a text.
        result.putExtra("myjson", new Gson().toJson(new TextParams(text, textColor, fontIndex)));
        setResult(RESULT_OK, result);
        finish();
    }
}
