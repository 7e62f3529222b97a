/*
 * Tests the two album screens against real PNG files written into a velpicjoincollage folder under
 * Robolectric's external storage. picture writes the fixtures, newProcess empties FileProvider's
 * static root cache, and grantStorage grants write permission before an album is built. names and
 * tap lay the RecyclerView out, so that view holders exist before they are read or clicked. One
 * shared routine runs the list-and-open scenario for both album and viewer pairs, and two more
 * tests cover an empty folder and a folder path that is a plain file.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylevo.picjoincollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album: the pictures saved under velpicjoincollage, listed by name in a grid that opens the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /** A picture of one colour saved in the app's folder, as the editors save them. */
    static File picture(String name, int color) throws Exception {
        // The folder name the albums list; ViewerTest and ShareTest write their pictures here as
        // well.
        File folder = new File(Environment.getExternalStorageDirectory(), "velpicjoincollage");
        folder.mkdirs();
        // At 40x30, the pixel (20, 15) that the other tests sample lies inside the picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so a decoded pixel equals the erased colour exactly; the quality
            // argument has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Each test is a new start of the app on a new storage folder: FileProvider's static cache of roots
     * would still point at the previous test's folder.
     */
    static void newProcess() throws Exception {
        // sCache is a private static map, reached by reflection. Clearing it makes the next
        // FileProvider lookup build its roots from the current test's storage, so this must run
        // before any share in a test.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The names shown in the grid, in order; the grid is laid out as on a screen. */
    static List<String> names(RecyclerView grid) {
        // An unspecified measure followed by layout in a 1080x1920 box creates the holders. Each
        // position must fit that box, or findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView name = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_image_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** Taps the picture named name; returns the screen it starts. */
    static Intent tap(Activity album, RecyclerView grid, String name) {
        // The position is taken from the order shown in the grid, not from the order the files
        // were written.
        int position = names(grid).indexOf(name);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_image).performClick();
        return shadowOf(album).getNextStartedActivity();
    }

    void listsEveryPictureAndOpensTheTappedOne(Class<? extends Activity> albumClass, Class<? extends Activity> viewerClass) throws Exception {
        picture("red.png", Color.RED);
        picture("blue.png", Color.BLUE);
        grantStorage();
        Activity album = Robolectric.buildActivity(albumClass).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        List<String> names = names(grid);
        assertEquals(2, names.size());
        // Only membership is checked; the grid order of the two files is not fixed here.
        assertTrue(names.containsAll(List.of("red.png", "blue.png")));
        Intent viewer = tap(album, grid, "blue.png");
        assertEquals(viewerClass.getName(), viewer.getComponent().getClassName());
        ArrayList<String> images = viewer.getStringArrayListExtra("images");
        assertEquals(2, images.size());
        // "current" must index blue's path in the "images" list; a missing extra falls back to -1,
        // and get then throws.
        assertTrue(images.get(viewer.getIntExtra("current", -1)).endsWith("/blue.png"));
    }

    @Test
    public void albumListsEveryPictureByNameAndOpensTheTappedOne() throws Exception {
        listsEveryPictureAndOpensTheTappedOne(MultiPhotoSelectActivity.class, ViewerImage.class);
    }

    @Test
    public void premiumAlbumShowsTheSameGridAndOpensThePremiumViewer() throws Exception {
        listsEveryPictureAndOpensTheTappedOne(MultiPhotoPremiumActivity.class, ViewerPremiumImage.class);
    }

    @Test
    public void emptyAlbumShowsTheNoImageToast() {
        grantStorage();
        MultiPhotoSelectActivity album = Robolectric.buildActivity(MultiPhotoSelectActivity.class).setup().get();
        assertEquals(album.getString(R.string.multi_no_image), ShadowToast.getTextOfLatestToast());
        // With nothing to list, the album sets no adapter at all.
        assertNull(album.recyclerView.getAdapter());
    }

    @Test
    public void albumFolderThatCannotBeListedShowsTheNoImageToast() throws Exception {
        // A plain file takes the folder's path, so listing it cannot yield entries; both album
        // variants must still show the toast.
        new File(Environment.getExternalStorageDirectory(), "velpicjoincollage").createNewFile();
        grantStorage();
        MultiPhotoSelectActivity album = Robolectric.buildActivity(MultiPhotoSelectActivity.class).setup().get();
        assertEquals(album.getString(R.string.multi_no_image), ShadowToast.getTextOfLatestToast());
        // Cleared so the premium check cannot pass on the first album's toast.
        ShadowToast.reset();
        MultiPhotoPremiumActivity premium = Robolectric.buildActivity(MultiPhotoPremiumActivity.class).setup().get();
        assertEquals(premium.getString(R.string.multi_no_image), ShadowToast.getTextOfLatestToast());
    }
}
