/*
 * Tests NewShareActivity, opened with a saved picture's absolute path in the "galaryImage" extra,
 * and the ImageViewer its plus button opens. Before each test the FileProvider cache is emptied
 * and a magenta PNG is written, giving colour checks and shared-byte comparisons a known file.
 * Share checks reuse ViewerTest.sharesTheFile with this screen's button ids. Delete runs a No and
 * then a Yes through the confirm dialog. The menu's new-grid item is tested under two values of
 * the static MainActivity.photoPickerMode.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylevo.picjoincollage.MainActivity;
import com.sylevo.picjoincollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.sylevo.picjoincollage.ImageUtility.AlbumTest.picture;
import static com.sylevo.picjoincollage.ImageUtility.ViewerTest.frames;
import static com.sylevo.picjoincollage.ImageUtility.ViewerTest.next;
import static com.sylevo.picjoincollage.ImageUtility.ViewerTest.sharesTheFile;
import static com.sylevo.picjoincollage.ImageUtility.ViewerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share screen the editors open after a save, and the full viewer its plus button opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Rewritten before every test, so a test that deletes it does not affect the next one.
     */
    File saved;

    @Before
    public void savedPicture() throws Exception {
        // Must come before the first share, whose content URI is built from FileProvider's roots.
        AlbumTest.newProcess();
        saved = picture("saved.png", Color.MAGENTA);
    }

    /** Opened as the editors open it after saving. */
    NewShareActivity openShare() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareActivity.class)
                .putExtra("galaryImage", saved.getAbsolutePath());
        return Robolectric.buildActivity(NewShareActivity.class, intent).setup().get();
    }

    static int color(ImageView view) {
        // Requires the view to hold a BitmapDrawable; (20, 15) lies inside the 40x30 fixture.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(20, 15);
    }

    @Test
    public void shareScreenShowsThePictureAndSharesIt() throws Exception {
        NewShareActivity share = openShare();
        assertEquals(Color.MAGENTA, color(share.findViewById(R.id.user_img)));
        sharesTheFile(share, R.id.share_btn_whatsapp, R.id.share_btn_instagram, R.id.share_btn_more, saved);
    }

    @Test
    public void deleteAsksNoKeepsYesDeletesAndCloses() {
        NewShareActivity share = openShare();
        // First pass No, second pass Yes; the checks at the top of the second pass prove that No
        // kept the file and the screen.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(saved.exists());
            assertFalse(share.isFinishing());
            tap(share, R.id.share_btn_delete);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // Lets the dialog click and any posted work run before the next check.
            frames(share);
        }
        assertFalse(saved.exists());
        assertTrue(share.isFinishing());
    }

    @Test
    public void plusOpensTheViewerOnTheSamePictureWhichSharesIt() throws Exception {
        NewShareActivity share = openShare();
        tap(share, R.id.plus_button);
        Intent open = next(share);
        assertEquals(ImageViewer.class.getName(), open.getComponent().getClassName());
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, open).setup().get();
        assertEquals(Color.MAGENTA, color(viewer.findViewById(R.id.viewer)));
        // The viewer has its own button ids but must share the same saved file.
        sharesTheFile(viewer, R.id.btn_whatsapp, R.id.btn_instagram, R.id.btn_more, saved);
    }

    @Test
    public void newGridInGridModeReturnsToMainClearingTheTask() {
        NewShareActivity share = openShare();
        MainActivity.photoPickerMode = 2;
        shadowOf(share).clickMenuItem(R.id.select);
        // In mode 2 no dialog opens; this relies on no earlier dialog in this test.
        assertNull(ShadowDialog.getLatestDialog());
        // Mode 1 is the value the grid card sets in MainActivityTest, and only then does the
        // screen ask.
        MainActivity.photoPickerMode = 1;
        shadowOf(share).clickMenuItem(R.id.select);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to create a new grid?", ((TextView) ask.findViewById(R.id.alertTitle)).getText().toString());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(share);
        Intent main = next(share);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exactly these two flags and no others, so MainActivity starts as a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(share.isFinishing());
    }
}
