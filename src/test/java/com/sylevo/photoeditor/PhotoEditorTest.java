/*
 * Robolectric tests that start PhotoEditor through an intent carrying a file or document Uri, a
 * 200 pixel resolution, a mode and the tool titles. They drive the editor by clicks, dialog
 * buttons and key events, then check the bitmaps it holds and saves. A Before hook makes AsyncTask
 * work run inline and reports an OpenGL ES version. picture writes a four-colour JPEG with a
 * chosen EXIF orientation, and the quadrant helpers compare colours within a tolerance because
 * JPEG is lossy. Each action is followed by settle, so posted work finishes before the asserts;
 * the static helpers are shared with the tools test.
 */
package com.sylevo.photoeditor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sylevo.picjoincollage.ImageUtility.NewShareActivity;
import com.sylevo.picjoincollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo editor as CollageActivity starts it: loading, orientation, reset, done and back.
 * The other tools are in PhotoEditorToolsTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    /**
     * Nine tool titles passed as "tool_title"; the tool panel is expected to get one child per
     * title.
     */
    static final String[] TOOLS = {"CROP", "ORIENTATION", "EFFECTS", "BORDER", "VIGNETTE", "HDR", "ADJUST", "Stickers", "RESET"};

    /** Background tasks run at once; the device reports OpenGL ES 2. */
    @Before
    public void device() {
        glDevice();
    }

    static void glDevice() {
        // Runs AsyncTask work on the calling thread, so loading and saving finish within the call
        // that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 0x20000 is version 2.0: major 2 in the upper 16 bits, minor 0.
        glVersion(0x20000);
    }

    /** The OpenGL ES version the device reports: major in the upper 16 bits, minor in the lower. */
    static void glVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        Context context = RuntimeEnvironment.getApplication();
        // The info is installed on the shadow ActivityManager, which hands it out as the device
        // configuration.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** A 400x300 JPEG with red, green, blue and yellow quadrants (top left, top right, bottom left, bottom right). */
    static File picture(String name, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Quadrant i sits at column i % 2 and row i / 2; for example i = 3 (yellow) spans x
            // 200..400 and y 150..300.
            canvas.drawRect(i % 2 * 200, i / 2 * 150, i % 2 * 200 + 200, i / 2 * 150 + 150, paint);
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the colours near the originals, within the 40-per-channel tolerance
            // of assertColor.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation tag is written after compressing; saveAttributes rewrites the file with
        // it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    static PhotoEditor start(File file, String mode) {
        return start(Uri.fromFile(file), mode);
    }

    static PhotoEditor start(Uri uri, String mode) {
        // With picresolution 200 the 400x300 picture loads at 200x150, as the width checks in
        // these tests expect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditor.class)
                .setData(uri)
                .putExtra("picresolution", 200)
                .putExtra("editor_mode", mode)
                .putExtra("tool_title", TOOLS);
        // setup runs create, start, resume and visible before settle drains what they posted.
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class, intent).setup().get();
        settle();
        return editor;
    }

    static PhotoEditor startGrid() throws Exception {
        return start(picture("picture.jpg", ExifInterface.ORIENTATION_NORMAL), "grid");
    }

    /** Runs posted work, animations and layout. */
    static void settle() {
        // Idles the paused main looper for one second, running tasks posted with delays up to that
        // time, animation frames included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(PhotoEditor editor, int id) {
        editor.findViewById(id).performClick();
        settle();
    }

    static void tapIn(View panel, int id) {
        panel.findViewById(id).performClick();
        settle();
    }

    static void apply(PhotoEditor editor) {
        editor.applyLayout.performClick();
        settle();
    }

    static void assertColor(int expected, int actual) {
        // Each colour channel may differ by less than 40, which absorbs JPEG and scaling error;
        // alpha is not compared.
        assertTrue(String.format("expected %08x, got %08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    static void assertQuadrants(Bitmap bitmap, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Samples each quadrant's centre, a quarter of the way in from two sides, away from the
        // boundaries that compression blurs.
        assertColor(topLeft, bitmap.getPixel(w / 4, h / 4));
        assertColor(topRight, bitmap.getPixel(w * 3 / 4, h / 4));
        assertColor(bottomLeft, bitmap.getPixel(w / 4, h * 3 / 4));
        assertColor(bottomRight, bitmap.getPixel(w * 3 / 4, h * 3 / 4));
    }

    static void pressDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    @Test
    public void loadsPictureScaledToResolutionAndTurnedByExif() throws Exception {
        PhotoEditor editor = start(picture("turned.jpg", ExifInterface.ORIENTATION_ROTATE_90), "grid");

        Bitmap bitmap = editor.currentBitmap;
        // 400x300 scaled to 200x150, then turned a quarter, so width and height swap to 150x200.
        assertEquals(150, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // A quarter turn clockwise: the bottom left quadrant comes to the top left.
        assertQuadrants(bitmap, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        // One tool button per title in TOOLS, and the gallery stays visible on the main menu.
        assertEquals(TOOLS.length, editor.toolPanel.getChildCount());
        assertEquals(View.VISIBLE, editor.galleryLayout.getVisibility());
    }

    @Test
    public void fileThatIsNoImageShowsUnsupportedToastAndFinishes() throws Exception {
        // A .jpg name with text content, so only decoding can tell that it is no image.
        File note = new File(Environment.getExternalStorageDirectory(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write("not a picture".getBytes());
        }
        PhotoEditor editor = start(note, "grid");

        assertEquals(editor.getString(R.string.photo_un_support), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void downloadWhoseDocumentIdIsNoNumberShowsUnsupportedToastAndFinishes() throws Exception {
        // Registers a downloads documents provider, so that a document Uri with this authority
        // resolves to a provider.
        ProviderInfo downloads = new ProviderInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        downloads.authority = "com.android.providers.downloads.documents";
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).addOrUpdateProvider(downloads);
        shadowOf(packageManager).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        File file = picture("download.jpg", ExifInterface.ORIENTATION_NORMAL);

        // The document id is "raw:" followed by a path, not a number, and the editor is expected
        // to reject it with the unsupported toast.
        PhotoEditor editor = start(DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + file.getPath()), "grid");

        assertEquals(editor.getString(R.string.photo_un_support), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void deviceWithoutOpenGlEs2ShowsTheToastAndFinishes() throws Exception {
        // Version 1.0 falls below the OpenGL ES 2 the editor needs, so it shows a different toast
        // than for a bad file.
        glVersion(0x10000);
        PhotoEditor editor = startGrid();

        assertEquals(editor.getString(R.string.photo_not_support), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rotationsAndFlipsAreCommittedByApply() throws Exception {
        PhotoEditor editor = startGrid();

        tap(editor, R.id.photo_orientation_id);
        // Clockwise from red, green / blue, yellow gives blue, red / yellow, green at 150 wide;
        // mirroring left to right then gives red, blue / green, yellow.
        tapIn(editor.orientationGallery, R.id.rotate_right);
        tapIn(editor.orientationGallery, R.id.rotate_horizontal);
        apply(editor);
        assertEquals(150, editor.currentBitmap.getWidth());
        assertQuadrants(editor.currentBitmap, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);

        tap(editor, R.id.photo_orientation_id);
        // From red, blue / green, yellow, a counter-clockwise turn gives blue, yellow / red, green
        // at 200 wide; a vertical flip then restores the original layout.
        tapIn(editor.orientationGallery, R.id.rotate_left);
        tapIn(editor.orientationGallery, R.id.rotate_vertical);
        apply(editor);
        assertEquals(200, editor.currentBitmap.getWidth());
        assertQuadrants(editor.currentBitmap, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    @Test
    public void continueKeepsEditsAndResetReloadsOriginal() throws Exception {
        PhotoEditor editor = startGrid();
        tap(editor, R.id.photo_orientation_id);
        tapIn(editor.orientationGallery, R.id.rotate_right);
        apply(editor);

        tap(editor, R.id.photo_reset_id);
        // The negative button keeps the applied rotation (width 150); the positive one reloads the
        // file, giving 200 wide and the original quadrants again.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(150, editor.currentBitmap.getWidth());

        tap(editor, R.id.photo_reset_id);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(200, editor.currentBitmap.getWidth());
        assertQuadrants(editor.currentBitmap, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    @Test
    public void doneInGridModeReturnsFileUriOfSavedJpeg() throws Exception {
        PhotoEditor editor = startGrid();

        tap(editor, R.id.imgeditor_done);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Grid mode returns a file Uri in the result intent's data, which is decoded straight from
        // its path.
        Uri uri = shadowOf(editor).getResultIntent().getData();
        assertEquals("file", uri.getScheme());
        Bitmap saved = BitmapFactory.decodeFile(uri.getPath());
        assertEquals(200, saved.getWidth());
        assertQuadrants(saved, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void doneKeepsPictureWhenFilterRenderingFails() throws Exception {
        PhotoEditor editor = startGrid();
        Bitmap shown = editor.currentBitmap;
        // Replaces the renderer with one whose no-argument render throws OutOfMemoryError; done is
        // expected to save the unfiltered 200-wide picture and leave the shown bitmap unrecycled.
        editor.imageProcessor = new GPUImage(editor) {
            @Override
            public Bitmap getBitmapWithFilterApplied() {
                throw new OutOfMemoryError();
            }
        };

        tap(editor, R.id.imgeditor_done);

        assertTrue(!shown.isRecycled());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(200, BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getData().getPath()).getWidth());
    }

    @Test
    public void doneInEditorModeSavesUnderAppFolderAndOpensShare() throws Exception {
        PhotoEditor editor = start(picture("picture.jpg", ExifInterface.ORIENTATION_NORMAL), "editor");

        tap(editor, R.id.imgeditor_done);

        // Editor mode starts the share screen with the saved file's path under "galaryImage" and
        // writes into the "picjoincollage" folder of external storage.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(NewShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("galaryImage"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "picjoincollage"), saved.getParentFile());
        assertEquals(200, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void backOnMainMenuAsksAndDiscardCancels() throws Exception {
        PhotoEditor editor = startGrid();

        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        // The first back shows a dialog whose positive button keeps the editor open; after the
        // second back the negative button finishes with RESULT_CANCELED.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(!editor.isFinishing());

        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }
}
