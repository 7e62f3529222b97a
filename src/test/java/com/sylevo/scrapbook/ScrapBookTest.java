/*
 * Drives the ScrapBook activity under Robolectric as a user would: tapping its buttons and strips,
 * answering the screens it starts with results, and checking the canvas by size, background, child
 * stickers and drawn pixels. Each test gets a fresh activity whose AsyncTasks are routed to a
 * paused executor. settle() advances that executor together with the main looper, and almost every
 * helper calls it, so queued work has finished before any assertion. Gallery input comes from JPEG
 * files built by picture(). Text input runs the real TextActivity on the intent ScrapBook started
 * and feeds its result back.
 */
package com.sylevo.scrapbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.collage.editor.widget.sticker.StickerView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.sylevo.picgrid.CollageActivity;
import com.sylevo.picgrid.TextActivity;
import com.sylevo.picjoincollage.ImageUtility.NewShareActivity;
import com.sylevo.picjoincollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scrapbook as a user runs it: canvas, gallery, text, stickers, background, ratio, save and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrapBookTest {

    /**
     * AsyncTask work waits here instead of running at once, so only settle() advances it and every
     * test sees the same order.
     */
    PausedExecutorService background = new PausedExecutorService();
    ScrapBook activity;
    RelativeLayout canvas;
    /**
     * The screen width in pixels. The canvas is expected to be a square of this side, and every
     * size check derives from it.
     */
    int side;

    @Before
    public void open() {
        // This must come before the activity is built, or tasks started during setup would go to
        // the default executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(ScrapBook.class).setup().get();
        canvas = activity.findViewById(R.id.mainlayout);
        side = activity.getResources().getDisplayMetrics().widthPixels;
    }

    @Test
    public void opensSquareTiledCanvasWithBothStrips() {
        // Posted layout and background work finish first, so the sizes read below are final.
        settle();
        assertEquals("ScrapBook", activity.getTitle().toString());
        assertEquals(side, canvas.getWidth());
        assertEquals(side, canvas.getHeight());
        BitmapDrawable tile = (BitmapDrawable) canvas.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeY());
        // The bottom-right pixel of the drawn canvas, with no stickers on it, comes from the
        // default light grey tile.
        assertEquals(0xFFE0E0E0, draw(canvas).getPixel(side - 1, side - 1));
        // There are six thumbnails in the sticker strip and seven in the background strip.
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.sticker)).getChildCount());
        assertEquals(7, ((LinearLayout) activity.findViewById(R.id.bgchanger)).getChildCount());
    }

    @Test
    public void galleryPicturesBecomeFittedTurnedStickers() throws Exception {
        pick(picture("wide.jpg", 200, 100, ExifInterface.ORIENTATION_ROTATE_90));
        pick(picture("tall.jpg", 100, 300, ExifInterface.ORIENTATION_NORMAL));

        assertEquals(2, canvas.getChildCount());
        Bitmap wide = sticker(0).bitmap;
        // 200x100 fitted into the canvas square is side x side/2, then turned a quarter clockwise.
        assertEquals(side / 2, wide.getWidth());
        assertEquals(side, wide.getHeight());
        // A quarter turn clockwise moves the red left half to the top and the blue right half to
        // the bottom. The samples sit five pixels in from each end of the middle column.
        assertColor(Color.RED, wide.getPixel(wide.getWidth() / 2, 5));
        assertColor(Color.BLUE, wide.getPixel(wide.getWidth() / 2, wide.getHeight() - 5));
        Bitmap tall = sticker(1).bitmap;
        // A 100x300 picture is fitted by height: the width is side*100/300, truncated; with a side
        // of 320 that is 106.
        assertEquals((int) (side * (100f / 300)), tall.getWidth());
        assertEquals(side, tall.getHeight());
        // Only the newest sticker is in edit mode.
        assertFalse(sticker(0).inEdit);
        assertTrue(sticker(1).inEdit);

        // The file has a .jpg name but text content, so decoding fails, the un-supported toast
        // shows and the canvas keeps its two stickers.
        File note = new File(activity.getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write("not a picture".getBytes());
        }
        pick(note);
        assertEquals(activity.getString(R.string.photo_un_support), ShadowToast.getTextOfLatestToast());
        assertEquals(2, canvas.getChildCount());
    }

    @Test
    public void thinStripShowsNotSupportedToast() throws Exception {
        // 2000x8 fitted into the canvas square is 1 px high.
        pick(picture("strip.jpg", 2000, 8, ExifInterface.ORIENTATION_NORMAL));
        // This is the not-supported text, not the un-supported one that an undecodable file gives.
        assertEquals(activity.getString(R.string.photo_not_support_image), ShadowToast.getTextOfLatestToast());
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void textComesFromTheTextScreenAndIsEditedOrKept() {
        activity.findViewById(R.id.btn_text).performClick();
        // New text is requested with code 15; editing a text sticker later uses code 40.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(15, started.requestCode);
        textScreen(started.intent, "Hello");
        assertEquals(1, canvas.getChildCount());
        assertEquals("Hello", sticker(0).getTextValue());
        // The sticker holds the very bitmap object the text screen left in that static field.
        assertSame(CollageActivity.pendingBitmap, sticker(0).bitmap);

        // Handle 1 removes the sticker from the canvas before the text screen opens, and its
        // content goes along in the "myjson" extra.
        tapHandle(sticker(0), 1);
        assertEquals(0, canvas.getChildCount());
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(40, started.requestCode);
        assertTrue(started.intent.getStringExtra("myjson").contains("Hello"));
        textScreen(started.intent, "Bye");
        assertEquals(1, canvas.getChildCount());
        assertEquals("Bye", sticker(0).getTextValue());

        StickerView kept = sticker(0);
        // Editing removes the sticker first, so backing out of the text screen must put back this
        // same view rather than a new one.
        tapHandle(kept, 1);
        textScreen(shadowOf(activity).getNextStartedActivityForResult().intent, null);
        assertEquals(1, canvas.getChildCount());
        assertSame(kept, sticker(0));
    }

    @Test
    public void stickerThumbnailAddsStickerWhoseHandlesSelectAndDelete() {
        activity.findViewById(R.id.btn_sticker).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticker_layout).getVisibility());
        LinearLayout strip = activity.findViewById(R.id.sticker);
        strip.getChildAt(0).performClick();
        // Thumbnails 0 and 3 each add one sticker.
        strip.getChildAt(3).performClick();
        settle();
        assertEquals(2, canvas.getChildCount());
        // Thumbnail 0 alone draws red at the centre (see the save test), so green here shows the
        // later sticker drawn over it.
        assertEquals(0xFF43A047, draw(canvas).getPixel(side / 2, side / 2));

        StickerView first = sticker(0);
        // The touch goes straight to the first sticker's view. Selecting that sticker also clears
        // edit mode on the other one.
        touch(first, side / 2f, side / 2f);
        assertTrue(first.inEdit);
        assertFalse(sticker(1).inEdit);
        // Delete must take the sticker out of both the canvas and activity.stickerViews, which
        // stay in step.
        tapHandle(first, 0);
        assertEquals(1, canvas.getChildCount());
        assertEquals(1, activity.stickerViews.size());
        assertFalse(activity.stickerViews.contains(first));
    }

    @Test
    public void backgroundTileTilesCanvasAndTileZeroOpensColourPicker() {
        activity.findViewById(R.id.btn_pattern).performClick();
        LinearLayout strip = activity.findViewById(R.id.bgchanger);
        strip.getChildAt(2).performClick();
        BitmapDrawable tile = (BitmapDrawable) canvas.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeY());
        // Tile 2 gives a light green repeating tile.
        assertEquals(0xFFC8E6C9, draw(canvas).getPixel(side - 1, side - 1));

        // Tile 0 opens a colour picker instead of setting a tile. settle lets the dialog fragment
        // be added before the tag lookup.
        strip.getChildAt(0).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog") instanceof ColorPickerDialog);
        // The picker's callback is called directly, and the chosen colour then fills the whole
        // canvas.
        activity.onColorSelected(1, 0xFF3366CC);
        assertEquals(0xFF3366CC, draw(canvas).getPixel(side - 1, side - 1));
    }

    @Test
    public void eachRatioPresetResizesCanvas() {
        activity.findViewById(R.id.btn_ratio).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aspect_layout).getVisibility());
        int m = ViewGroup.LayoutParams.MATCH_PARENT;
        // Each row holds a button id, the expected width and the expected height. Full uses
        // MATCH_PARENT. Landscape ratios keep the width at side and scale the height by a
        // truncated factor: with a side of 1080, 4:3 gives 810. Portrait ratios swap the two. Some
        // factors are rounded, such as 0.71 for 7:5.
        int[][] presets = {
                {R.id.full, m, m}, {R.id.square, side, side},
                {R.id.aspratio_4_3, side, (int) (side * 0.75f)}, {R.id.aspratio_7_5, side, (int) (side * 0.71f)},
                {R.id.aspratio_3_2, side, (int) (side * 0.66f)}, {R.id.aspratio_5_3, side, (int) (side * 0.6f)},
                {R.id.aspratio_16_9, side, (int) (side * 0.56f)}, {R.id.aspratio_3_4, (int) (side * 0.75f), side},
                {R.id.aspratio_5_7, (int) (side * 0.71f), side}, {R.id.aspratio_2_3, (int) (side * 0.66f), side},
                {R.id.aspratio_3_5, (int) (side * 0.6f), side}, {R.id.aspratio_9_16, (int) (side * 0.56f), side}};
        // The presets are clicked in turn without reopening the panel, so each one must set both
        // dimensions regardless of the one before.
        for (int[] preset : presets) {
            activity.findViewById(preset[0]).performClick();
            ViewGroup.LayoutParams params = canvas.getLayoutParams();
            assertEquals(preset[1], params.width);
            assertEquals(preset[2], params.height);
        }
    }

    @Test
    public void saveWritesCanvasJpegAndOpensShareScreen() {
        activity.findViewById(R.id.btn_sticker).performClick();
        ((LinearLayout) activity.findViewById(R.id.sticker)).getChildAt(0).performClick();
        settle();
        // The save writes through the paused executor, so nothing happens until settle runs it.
        shadowOf(activity).clickMenuItem(R.id.save);
        settle();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved file's path under "galaryImage".
        File saved = new File(share.getStringExtra("galaryImage"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "velpicjoincollage").getAbsolutePath(),
                saved.getParentFile().getAbsolutePath());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(side, jpeg.getWidth());
        assertEquals(side, jpeg.getHeight());
        // Corner (2,2) is background grey and the centre is the red sticker. The selected
        // sticker's delete-handle corner also reads as background, so handles are left out of the
        // saved image.
        assertColor(0xFFE0E0E0, jpeg.getPixel(2, 2));
        assertColor(0xFFE53935, jpeg.getPixel(side / 2, side / 2));
        float[] corners = sticker(0).corners();
        assertColor(0xFFE0E0E0, jpeg.getPixel((int) corners[0], (int) corners[1]));
    }

    @Test
    public void saveThatCannotWriteShowsTheErrorAndNoShareScreen() throws Exception {
        // A plain file where the output folder should be leaves the save nowhere to write.
        new File(Environment.getExternalStorageDirectory(), "velpicjoincollage").createNewFile();
        shadowOf(activity).clickMenuItem(R.id.save);
        settle();

        // A failed save starts no share screen and shows the error toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.collage_error_in_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesPanelThenExitDialogYesFinishes() {
        activity.findViewById(R.id.btn_sticker).performClick();
        // The first back only closes the open panel: the main controls and title come back and the
        // activity stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainctlr).getVisibility());
        assertEquals("ScrapBook", activity.getTitle().toString());
        assertFalse(activity.isFinishing());

        // With no panel open, back asks for confirmation in a dialog instead of finishing at once.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    /** Runs the AsyncTasks' background work and the main looper until both are idle. */
    void settle() {
        // The main looper is idled first, then every queued background task runs. This repeats
        // while any task ran, because finished tasks post to the main looper and may queue more.
        // The final idle flushes what the last round posted.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    StickerView sticker(int index) {
        // Every canvas child is expected to be a StickerView; any other view would fail the cast.
        return (StickerView) canvas.getChildAt(index);
    }

    /** A JPEG, left half red and right half blue, with the given EXIF orientation. */
    File picture(String name, int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is filled blue, then the left half is painted red. With an odd width the
        // middle column stays blue; a 200-wide picture has columns 0 to 99 red.
        new Canvas(bitmap).drawColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps colours close, though assertColor still allows for JPEG error.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is added after compressing, since Bitmap.compress writes none.
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Taps Gallery and answers the picker with the file. */
    void pick(File file) {
        activity.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery is started with request code 100, and the reply's data is a file Uri.
        assertEquals(100, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Runs the text screen on the started intent: types the text and taps done, or goes back when null. */
    void textScreen(Intent started, String text) {
        // The screen is built with the started intent, so it sees the same extras, such as
        // "myjson".
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, started).setup().get();
        if (text == null) {
            screen.onBackPressed();
        } else {
            // Tapping the preview opens the input dialog; its positive button accepts the typed
            // text.
            screen.previewView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
            input.setText(text);
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            // The dialog's work is settled first, so done returns the updated text.
            screen.findViewById(R.id.text_done).performClick();
        }
        // Whatever result code and intent the screen set, including a back with nothing set, go
        // back to ScrapBook under the started intent's request.
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first in child order, returns the first match, and gives null when
        // none is found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a sticker's handle: 0 delete (upper left), 1 edit (upper right). */
    void tapHandle(StickerView sticker, int corner) {
        settle();
        float[] corners = sticker.corners();
        // corners holds x,y pairs, so corner 1 reads elements 2 and 3.
        touch(sticker, corners[corner * 2], corners[corner * 2 + 1]);
    }

    void touch(View view, float x, float y) {
        settle();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap with no movement. The settle before
        // keeps the layout current, and the one after runs whatever the tap queued.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    Bitmap draw(View view) {
        settle();
        // createBitmap rejects a zero width or height, so the view must already be laid out; the
        // settle above sees to that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Compares colours with room for JPEG's error on each channel. */
    static void assertColor(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 check blue, green, red and alpha, each allowed to differ by less
        // than 24. For example, expected E53935 against actual E03A30 differs by 5, 1 and 5 and
        // passes. The actual colour in hex is the failure message.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 24);
        }
    }
}
