/*
 * Drives the collage editor's text feature end to end with native graphics. The collage screen
 * starts TextActivity for a result, and the test builds that activity from the captured intent. It
 * types through the entry dialog, picks a font and hands the result back with receiveResult. The
 * resulting overlay is checked against the Gson-decoded result, against a width measured in the
 * chosen font and against drawn pixels. The overlay's edit handle then reopens the screen, and
 * both an accepted and a cancelled edit are fed back to the collage.
 */
package com.sylevo.picgrid;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.collage.editor.widget.sticker.StickerView;
import app.ui.TextParams;

import com.google.gson.Gson;
import com.sylevo.picjoincollage.ApplicationController;
import com.sylevo.picjoincollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text screen as the collage editor uses it: a new text, editing it, and cancelling an edit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    @Test
    public void textFromTheScreenBecomesAnOverlayInItsFontThatCanBeEditedOrKept() {
        CollageActivity collage = CollageActivityTest.open(0);
        collage.findViewById(R.id.btn_text).performClick();
        ShadowActivity.IntentForResult start = shadowOf(collage).getNextStartedActivityForResult();
        // Request code 15 marks a new text; the edit below expects 40 instead.
        assertEquals(15, start.requestCode);
        // Built from the very intent the collage started, so the screen sees the same extras it
        // would on a device.
        TextActivity text = Robolectric.buildActivity(TextActivity.class, start.intent).setup().get();

        // With an empty entry the preview must keep whatever it showed before, and hasUserText
        // must stay false, so an empty string never counts as the user's text.
        String hint = text.previewView.getText().toString();
        enterText(text, "");
        assertEquals(hint, text.previewView.getText().toString());
        assertFalse(text.hasUserText);
        enterText(text, "Hello");
        ListView fonts = text.findViewById(R.id.font_list);
        // The second row of the font list is index 1, which both the result and the overlay must
        // then report.
        fonts.getChildAt(1).performClick();
        text.findViewById(R.id.text_done).performClick();
        // The original request intent lets Robolectric match this result to request code 15.
        shadowOf(collage).receiveResult(start.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        // The screen's result carries its parameters as JSON under the "myjson" extra.
        TextParams params = new Gson().fromJson(shadowOf(text).getResultIntent().getStringExtra("myjson"), TextParams.class);
        assertEquals("Hello", params.text);
        assertEquals(1, params.fontIndex);
        StickerView overlay = (StickerView) collage.collageFrame.getChildAt(1);
        // The overlay must hold the very bitmap object left in the static
        // CollageActivity.pendingBitmap.
        assertSame(CollageActivity.pendingBitmap, overlay.bitmap);
        assertEquals("Hello", overlay.getTextValue());
        assertEquals(1, overlay.getFontIndex());
        // The rendered text is as wide as "Hello" in the chosen font, not in the first one.
        Paint paint = new Paint();
        paint.setTextSize(text.previewView.getTextSize());
        paint.setTypeface(Typeface.createFromAsset(text.getAssets(), ApplicationController.fontPaths[1]));
        // The bitmap width is the measured text width rounded up; for example, a measured 87.3 px
        // gives 88.
        assertEquals((int) Math.ceil(paint.measureText("Hello")), overlay.bitmap.getWidth());
        paint.setTypeface(Typeface.createFromAsset(text.getAssets(), ApplicationController.fontPaths[0]));
        // Guards the check above: font 0 must give a different width, or it could not tell the
        // fonts apart.
        assertNotEquals((int) Math.ceil(paint.measureText("Hello")), overlay.bitmap.getWidth());
        CollageActivityTest.settle();
        // The collage is drawn to a bitmap after settling, and the overlay's box is searched for
        // the result's text colour.
        assertTrue(hasTextPixel(CollageActivityTest.draw(collage.collageFrame), overlay, params.textColor));

        // Edit: the edit handle opens the screen filled in, and its result replaces the overlay.
        float[] corners = overlay.corners();
        // corners() returns x,y pairs, and the pair at indices 2 and 3 is the corner the test uses
        // as the edit handle.
        CollageActivityTest.touch(collage.collageFrame, corners[2], corners[3]);
        // While the screen is open only the first child is left; the result adds the overlay back
        // as child 1.
        assertEquals(1, collage.collageFrame.getChildCount());
        ShadowActivity.IntentForResult edit = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(40, edit.requestCode);
        TextActivity editText = Robolectric.buildActivity(TextActivity.class, edit.intent).setup().get();
        assertEquals("Hello", editText.previewView.getText().toString());
        assertEquals(1, editText.fontIndex);
        enterText(editText, "Bye");
        editText.findViewById(R.id.text_done).performClick();
        shadowOf(collage).receiveResult(edit.intent, shadowOf(editText).getResultCode(), shadowOf(editText).getResultIntent());
        StickerView edited = (StickerView) collage.collageFrame.getChildAt(1);
        assertEquals("Bye", edited.getTextValue());
        assertEquals(2, collage.collageFrame.getChildCount());

        // Cancel: going back from the screen puts the overlay back.
        CollageActivityTest.settle();
        // Corners are read again because the replaced overlay is a different view from the one
        // touched before.
        corners = edited.corners();
        CollageActivityTest.touch(collage.collageFrame, corners[2], corners[3]);
        edit = shadowOf(collage).getNextStartedActivityForResult();
        TextActivity cancelled = Robolectric.buildActivity(TextActivity.class, edit.intent).setup().get();
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        shadowOf(collage).receiveResult(edit.intent, Activity.RESULT_CANCELED, shadowOf(cancelled).getResultIntent());
        // Cancelling must restore the same view object, not rebuild it from the old text.
        assertSame(edited, collage.collageFrame.getChildAt(1));
        assertEquals(2, collage.collageFrame.getChildCount());
    }

    /** Opens the entry dialog from the preview, types the text and presses OK. */
    static void enterText(TextActivity text, String value) {
        // A click on the preview is what opens the entry dialog, taken as the latest dialog.
        text.previewView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input is found by searching its view tree, not by id.
        editText(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posts before the caller reads the preview.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks the view itself before its children in child order; it
     * returns the first EditText found, or null if the tree has none.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the frame shows the text colour inside the overlay's picture. */
    static boolean hasTextPixel(Bitmap frame, StickerView overlay, int color) {
        // The box runs from the first corner (c[0], c[1]) to the third (c[4], c[5]) and is scanned
        // axis-aligned. A pixel matches when the summed red, green and blue differences stay under
        // 30, with alpha ignored; for example, (250, 10, 10) against pure red gives 5 + 10 + 10 =
        // 25 and matches.
        float[] c = overlay.corners();
        for (int x = (int) c[0]; x < c[4]; x++) {
            for (int y = (int) c[1]; y < c[5]; y++) {
                int p = frame.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 30) {
                    return true;
                }
            }
        }
        return false;
    }
}
