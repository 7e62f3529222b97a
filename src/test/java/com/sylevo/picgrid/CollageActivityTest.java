/*
 * Drives the grid collage screen end to end under Robolectric with native graphics, the way a user
 * would: choose a grid, fill cells through a real photo editor, select and double-tap cells,
 * rotate and flip, change the border, set backgrounds, add stickers, save and press back. Each
 * test starts from open(), then moves the main looper with settle() or idle() so that posted and
 * delayed work runs before anything is checked. Test pictures come from picture(), which paints
 * the four QUADRANTS colours, so any turn, flip or placement can be checked by sampling quadrant
 * centres. Activity results are passed back by hand with receiveResult, which keeps the pick,
 * editor and collage steps in the same order as on a device.
 */
package com.sylevo.picgrid;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.editor.widget.sticker.StickerView;
import app.collage.pattern.PatternResources;
import app.collage.zoom.ZoomImageView;

import com.google.android.material.tabs.TabLayout;
import com.sylevo.photoeditor.PhotoEditor;
import com.sylevo.picjoincollage.ApplicationController;
import com.sylevo.picjoincollage.ImageUtility.NewShareActivity;
import com.sylevo.picjoincollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid collage as a user runs it: grid chooser, filling cells through the photo editor,
 * selection, rotate and flip, border, backgrounds, stickers, save and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaBitmap.class)
public class CollageActivityTest {

    /**
     * Quadrant colours in reading order: upper left, upper right, lower left, lower right.
     * picture() paints them in this order and assertShows compares against them in the same order.
     */
    static final int[] QUADRANTS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Before
    public void device() {
        // Runs AsyncTask work at once on the calling thread, so a background load has finished by
        // the time the triggering call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConfigurationInfo info = new ConfigurationInfo();
        // 0x20000 is the platform's encoding of OpenGL ES 2.0 (major version in the upper 16
        // bits), reported to any code that asks ActivityManager for the device configuration.
        info.reqGlEsVersion = 0x20000;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    @Test
    public void chooserOffersFourGridsAndOpensTheChosenOne() {
        TextTabActivity chooser = Robolectric.buildActivity(TextTabActivity.class).setup().get();
        LinearLayout list = chooser.findViewById(R.id.grid_list);
        assertEquals(4, list.getChildCount());
        // Clicks the third of the four rows; index 2 is the value expected back as the "position"
        // extra.
        list.getChildAt(2).performClick();

        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("page", -1));
        assertEquals(2, started.getIntExtra("position", -1));
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, started).setup().get();
        // With position 2 the grid has three photo cells, and the grid view is the first child of
        // the frame, under any overlays added later.
        assertEquals(3, collage.photoViews.size());
        assertSame(collage.gridView, collage.collageFrame.getChildAt(0));
        assertNotNull(collage.gridView.findViewById(R.id.ll3));
    }

    @Test
    public void pickedPicturesGoThroughThePhotoEditorIntoTheirCells() throws Exception {
        CollageActivity collage = open(1);
        collage.gridCells.get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        // Request code 1 belongs to the first cell; the other tests get 2 for the second cell, so
        // the pick code follows the 1-based cell number.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        assertEquals("image/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The result is passed back with the same intent that was started, so the collage matches
        // it to request code 1 and goes on to open the editor.
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("one.jpg", 400, 300))));

        ShadowActivity.IntentForResult edit = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(100, edit.requestCode);
        assertEquals(PhotoEditor.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("grid", edit.intent.getStringExtra("editor_mode"));
        finishEditor(collage, edit);

        // The two pictures have different aspect ratios (400x300 here, 100x200 next), and
        // assertShows reads placement from the image matrix, so the check holds however the cell
        // scales the picture.
        assertShows(collage.photoViews.get(0), draw(collage.photoViews.get(0)), 0, 0, QUADRANTS);
        assertSame(collage.photoViews.get(0), collage.selectedPhotoView);
        assertEquals(View.VISIBLE, collage.cellOverlays.get(0).getVisibility());

        fill(collage, 2, picture("two.jpg", 100, 200));
        assertShows(collage.photoViews.get(1), draw(collage.photoViews.get(1)), 0, 0, QUADRANTS);
        // Filling the second cell moves the selection there, so the first cell's overlay is
        // hidden.
        assertEquals(View.GONE, collage.cellOverlays.get(0).getVisibility());
    }

    @Test
    public void singleTapSelectsACellAndDoubleTapShowsItsPopup() throws Exception {
        CollageActivity collage = open(1);
        fill(collage, 1, picture("one.jpg", 200, 200));
        fill(collage, 2, picture("two.jpg", 200, 200));

        ZoomImageView first = collage.photoViews.get(0);
        tap(first);
        // Idling a full second lets the double-tap wait expire, so the first tap counts as a
        // single tap: it selects the cell but opens no popup.
        settle();
        assertSame(first, collage.selectedPhotoView);
        assertEquals(View.VISIBLE, collage.cellOverlays.get(0).getVisibility());
        assertEquals(View.GONE, collage.cellOverlays.get(1).getVisibility());
        assertFalse(collage.contextMenu.window.isShowing());

        ZoomImageView second = collage.photoViews.get(1);
        tap(second);
        // A gap of 100 ms between the two taps is short enough for them to be taken as a double
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(second);
        assertTrue(collage.contextMenu.window.isShowing());
        assertSame(second, collage.selectedPhotoView);
        assertEquals(View.VISIBLE, collage.cellOverlays.get(1).getVisibility());
        LinearLayout items = collage.contextMenu.track;
        assertEquals(3, items.getChildCount());
        String[] titles = {"Delete", "Replace", "Edit"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) items.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void popupReplacesEditsAndDeletesTheDoubleTappedCell() throws Exception {
        CollageActivity collage = open(1);
        fill(collage, 2, picture("two.jpg", 200, 200));
        ZoomImageView photo = collage.photoViews.get(1);
        File file = new File(photo.getUri().getPath());
        assertTrue(file.exists());
        // The same item row is reused each time the popup shows, so this one reference serves all
        // three double taps.
        LinearLayout items = collage.contextMenu.track;

        doubleTap(photo);
        items.getChildAt(1).performClick();
        assertFalse(collage.contextMenu.window.isShowing());
        // Replace starts a pick with code 2, the same code an empty second cell uses.
        assertEquals(2, shadowOf(collage).getNextStartedActivityForResult().requestCode);

        doubleTap(photo);
        items.getChildAt(2).performClick();
        assertFalse(collage.contextMenu.window.isShowing());
        ShadowActivity.IntentForResult edit = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(PhotoEditor.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), edit.intent.getData());
        finishEditor(collage, edit);
        assertNotEquals(Uri.fromFile(file), photo.getUri());
        // Editing stores the result under a new file and deletes the old one, so the URI changes
        // and the former file is gone.
        assertFalse(file.exists());
        file = new File(photo.getUri().getPath());

        doubleTap(photo);
        items.getChildAt(0).performClick();
        assertFalse(collage.contextMenu.window.isShowing());
        // Delete empties the cell, removes its file, clears the URI and drops the selection; a
        // click on the cell then starts a fresh pick with code 2.
        assertEquals(0, collage.gridCells.get(1).getChildCount());
        assertFalse(file.exists());
        assertNull(photo.getUri());
        assertNull(collage.selectedPhotoView);
        collage.gridCells.get(1).performClick();
        assertEquals(2, shadowOf(collage).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void rotateAndFlipTurnTheSelectedPhoto() throws Exception {
        CollageActivity collage = open(0);
        collage.findViewById(R.id.btn_rotate).performClick();
        assertEquals(collage.getString(R.string.collage_add_photo), ShadowToast.getTextOfLatestToast());
        // With no photo the rotate button only shows a toast and keeps the edit panel hidden; the
        // turn button inside gives its own toast.
        assertEquals(View.GONE, collage.edit_imageRl.getVisibility());
        collage.rotateRightButton.performClick();
        assertEquals(collage.getString(R.string.collage_rotate), ShadowToast.getTextOfLatestToast());

        fill(collage, 1, picture("one.jpg", 400, 300));
        collage.findViewById(R.id.btn_rotate).performClick();
        assertEquals(View.VISIBLE, collage.edit_imageRl.getVisibility());
        ZoomImageView photo = collage.photoViews.get(0);

        collage.rotateRightButton.performClick();
        // A quarter turn clockwise: the lower left (blue) comes to the upper left.
        assertQuadrants(photo.getUserBitmap(), Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        // A quarter turn swaps the sides, so the 400x300 picture becomes taller than wide.
        assertTrue(photo.getUserBitmap().getHeight() > photo.getUserBitmap().getWidth());
        collage.rotateLeftButton.performClick();
        assertQuadrants(photo.getUserBitmap(), Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        collage.flipHorizontalButton.performClick();
        // A horizontal flip swaps left and right: red and green change places, and so do blue and
        // yellow.
        assertQuadrants(photo.getUserBitmap(), Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);
        collage.flipVerticalButton.performClick();
        // A vertical flip then swaps the rows, which gives yellow, blue over green, red.
        assertQuadrants(photo.getUserBitmap(), Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED);
        settle();
        // Checks that the cell draws the turned bitmap too, not only that the bitmap changed.
        assertShows(photo, draw(photo), 0, 0, Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED);
    }

    @Test
    public void borderSliderChangesTheCellMargins() {
        CollageActivity collage = open(3);
        collage.findViewById(R.id.btn_border).performClick();
        assertEquals(View.VISIBLE, collage.borderPanel.getVisibility());
        View cell = collage.gridCells.get(0);
        // Width before any change; at progress 2 the width comes back to this value, so the
        // starting layout matches progress 2.
        int narrow = cell.getWidth();

        collage.borderSeekBar.setProgress(20);
        settle();
        // Equal margins on every side: each side gets half the width.
        assertEquals(10, cell.getLeft());
        assertEquals(10, cell.getTop());
        assertEquals(narrow - 12, cell.getWidth());

        collage.borderSeekBar.setProgress(2);
        settle();
        assertEquals(4, cell.getLeft());
        assertEquals(narrow, cell.getWidth());
    }

    @Test
    public void backgroundsColourPhotoAndPattern() throws Exception {
        CollageActivity collage = open(0);
        collage.findViewById(R.id.btn_pattern).performClick();
        settle();
        assertEquals(View.VISIBLE, collage.patternPanel.getVisibility());
        // One list child per pattern icon; children 0, 1 and 2 are used below as colour, photo and
        // pattern.
        assertEquals(PatternResources.iconIds.length, collage.patternList.getChildCount());

        collage.patternList.getChildAt(0).performClick();
        settle();
        DialogFragment picker = (DialogFragment) collage.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        EditText hex = picker.getDialog().findViewById(R.id.cpv_hex);
        hex.requestFocus();
        // An eight-digit hex value in ARGB order, read back below as the int 0xFF00AA00.
        hex.setText("FF00AA00");
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0xFF00AA00, ((ColorDrawable) collage.collageFrame.getBackground()).getColor());
        assertEquals(0xFF00AA00, draw(collage.collageFrame).getPixel(1, 1));

        collage.patternList.getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        // Request code 30 is the background photo pick, kept apart from the cell pick codes.
        assertEquals(30, pick.requestCode);
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("bg.jpg", 400, 300))));
        settle();
        Bitmap frame = draw(collage.collageFrame);
        assertColor(Color.RED, frame.getPixel(1, 1));
        // Red near the top left corner and yellow near the bottom right show that the whole
        // picture spans the frame and is not turned.
        assertColor(Color.YELLOW, frame.getPixel(frame.getWidth() - 2, frame.getHeight() - 2));

        collage.patternList.getChildAt(2).performClick();
        settle();
        BitmapDrawable tile = (BitmapDrawable) collage.collageFrame.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeY());
        // A repeating tile in both directions; the pixel near the corner must be this tile colour.
        assertEquals(0xFFF8BBD0, draw(collage.collageFrame).getPixel(1, 1));
    }

    @Test
    public void stickerTabsAddAStickerWhoseDeleteHandleRemovesIt() {
        CollageActivity collage = open(0);
        collage.findViewById(R.id.btn_sticker).performClick();
        settle();
        TabLayout tabs = collage.findViewById(R.id.suit_tab);
        assertEquals(View.VISIBLE, collage.mViewPager.getVisibility());
        // One tab per entry in stickerTabTitles, with titles in the same order.
        assertEquals(ApplicationController.stickerTabTitles.length, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(ApplicationController.stickerTabTitles[i], tabs.getTabAt(i).getText().toString());
        }

        // The first tab's fragment view is the sticker RecyclerView; its first item is the sticker
        // used.
        RecyclerView grid = (RecyclerView) collage.fragmentTitlePagerAdapter.getItem(0).getView();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_imgView).performClick();
        settle();
        assertEquals(View.GONE, collage.mViewPager.getVisibility());
        // The sticker goes in as the frame's second child, over the grid at index 0, and becomes
        // the active overlay in edit mode.
        StickerView sticker = (StickerView) collage.collageFrame.getChildAt(1);
        assertTrue(sticker.inEdit);
        assertSame(sticker, collage.activeOverlay);
        Bitmap frame = draw(collage.collageFrame);
        // The frame centre must show this sticker colour, so the new sticker lies over the middle
        // of the frame.
        assertEquals(0xFFE53935, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

        float[] corners = sticker.corners();
        // Touches the first corner point, (corners[0], corners[1]), where the delete handle is;
        // afterwards only the grid is left in the frame and the overlay list is empty.
        touch(collage.collageFrame, corners[0], corners[1]);
        assertEquals(1, collage.collageFrame.getChildCount());
        assertTrue(collage.overlays.isEmpty());
    }

    @Test
    public void aTapBesideAStickerStillReachesTheCellBelow() {
        CollageActivity collage = open(0);
        collage.findViewById(R.id.btn_sticker).performClick();
        settle();
        RecyclerView grid = (RecyclerView) collage.fragmentTitlePagerAdapter.getItem(0).getView();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_imgView).performClick();
        settle();

        // A point near the frame's top left corner, away from the centred sticker; it reaches the
        // first cell, which starts a pick with code 1.
        touch(collage.collageFrame, 10, 10);
        assertEquals(1, shadowOf(collage).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void saveWritesTheCollageAndOpensTheShareScreen() throws Exception {
        CollageActivity collage = open(0);
        fill(collage, 1, picture("one.jpg", 400, 400));
        shadowOf(collage).clickMenuItem(R.id.save);

        File saved = new File(collage.savedImagePath);
        // The file goes in the "velpicjoincollage" folder under external storage and is a JPEG.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "velpicjoincollage"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(collage.collageFrame.getWidth(), picture.getWidth());
        int[] at = new int[2];
        int[] frameAt = new int[2];
        ZoomImageView photo = collage.photoViews.get(0);
        photo.getLocationInWindow(at);
        collage.collageFrame.getLocationInWindow(frameAt);
        // The saved picture has the frame's size, so the photo's position in the window less the
        // frame's position gives the offset at which to sample it.
        assertShows(photo, picture, at[0] - frameAt[0], at[1] - frameAt[1], QUADRANTS);

        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(NewShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the saved path under the extra key "galaryImage", spelled as here.
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("galaryImage"));
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() {
        CollageActivity collage = open(0);
        collage.findViewById(R.id.btn_pattern).performClick();
        // The first back closes the open panel and shows the menu again, and does not finish.
        collage.onBackPressed();
        assertEquals(View.GONE, collage.patternPanel.getVisibility());
        assertEquals(View.VISIBLE, collage.menuLayout.getVisibility());
        assertFalse(collage.isFinishing());

        collage.onBackPressed();
        // The second back asks first; only the positive button, once the looper idles, finishes
        // the activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collage.isFinishing());
    }

    // ---- helpers ----

    static CollageActivity open(int position) {
        // Page is always 0 here; position chooses the grid layout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class)
                .putExtra("page", 0).putExtra("position", position);
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // Lets layout and posted start-up work finish, so cells have sizes before a test reads or
        // draws them.
        settle();
        return collage;
    }

    static void settle() {
        // Moves the paused main looper on one second of clock time and runs every task due by
        // then, including delayed posts such as tap timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A JPEG with red, green, blue and yellow quadrants (upper left, upper right, lower left, lower right). */
    static File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(QUADRANTS[i]);
            // i % 2 picks the column and i / 2 the row; for i = 3 on 400x300 the rectangle is
            // (200, 150, 400, 300), yellow. Dividing by 2f keeps odd sizes fully covered.
            canvas.drawRect(i % 2 * width / 2f, i / 2 * height / 2f, (i % 2 + 1) * width / 2f, (i / 2 + 1) * height / 2f, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 does not keep colours exact, which is why all checks go through
            // assertColor's tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Taps cell n, picks the file and presses Done in the photo editor. */
    static void fill(CollageActivity collage, int cell, File file) {
        // The cell number is 1-based, so cell 1 is list index 0.
        collage.gridCells.get(cell - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finishEditor(collage, shadowOf(collage).getNextStartedActivityForResult());
    }

    static void finishEditor(CollageActivity collage, ShadowActivity.IntentForResult edit) {
        // Runs a real PhotoEditor with the intent the collage started, so the editor reads the
        // same data and extras.
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class, edit.intent).setup().get();
        settle();
        editor.findViewById(R.id.imgeditor_done).performClick();
        settle();
        // Done must end the editor with RESULT_OK before its result intent is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Passing edit.intent back matches the result to the editor request code (100 in the first
        // test).
        shadowOf(collage).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        settle();
    }

    static Bitmap draw(View view) {
        // Uses the view's current size; a view with no layout yet has width or height 0, and
        // createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Dispatches a tap at (x, y) as a finger would. */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, with the up 50 ms later at the same point; x and y are
        // in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click or tap handlers that the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void doubleTap(View view) {
        // Settling first lets any earlier tap time out, so the two taps below make a new double
        // tap.
        settle();
        tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(view);
        // Casts the view's context, so the view must have been created with the collage activity
        // as its context.
        assertTrue(((CollageActivity) view.getContext()).contextMenu.window.isShowing());
    }

    static void tap(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    static void assertColor(int expected, int actual) {
        // Sums absolute differences of red, green and blue and ignores alpha; e.g. expected red
        // (255, 0, 0) against (240, 10, 5) gives 15 + 10 + 5 = 30.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // A total under 90 passes, enough for JPEG and scaling drift but not for a different
        // quadrant colour.
        assertTrue(String.format("expected %08X, was %08X", expected, actual), d < 90);
    }

    static void assertQuadrants(Bitmap bitmap, int... colors) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        for (int i = 0; i < 4; i++) {
            // Samples the centre of each quadrant; for a 300x400 bitmap, i = 3 reads (75 + 150,
            // 100 + 200) = (225, 300).
            assertColor(colors[i], bitmap.getPixel(w / 4 + i % 2 * w / 2, h / 4 + i / 2 * h / 2));
        }
    }

    /**
     * Checks the quadrant colours of the picture where the view draws it; the view sits at
     * (dx, dy) in {@code shot}.
     */
    static void assertShows(ZoomImageView view, Bitmap shot, int dx, int dy, int... colors) {
        // The drawable bounds mapped through the image matrix give where the picture lands inside
        // the view after fitting, zoom and turns.
        RectF rect = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(rect);
        // The mapped picture must be over 20 px each way, so the quarter points fall on distinct
        // quadrants.
        assertTrue(rect.width() > 20 && rect.height() > 20);
        for (int i = 0; i < 4; i++) {
            // Reads at one quarter and three quarters across; with left 10 and width 200, i = 1
            // gives 10 + 200 * 3 / 4 = 160.
            int x = (int) (rect.left + rect.width() * (1 + i % 2 * 2) / 4);
            int y = (int) (rect.top + rect.height() * (1 + i / 2 * 2) / 4);
            // dx and dy move view coordinates into the shot, which is zero for a shot of the view
            // itself and the view's offset in the frame for the saved picture.
            assertColor(colors[i], shot.getPixel(x + dx, y + dy));
        }
    }
}
