/*
 * Tests the two pager viewers, built from an intent holding an "images" list of absolute paths and
 * a "current" index. The main looper's clock moves only when the test advances it, so frames steps
 * it in 25 ms slices and pumps the pager's scroll. tap and answerDelete always follow a click with
 * frames. shownColor lays the pager out and picks the child aligned with the scroll position.
 * phone and installSharingApps register activities with the package manager shadow, so that with
 * checkActivities on only resolvable intents start. sharesTheFile walks the not-installed and
 * installed paths, and ShareTest imports it along with frames, tap and next.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.sylevo.picjoincollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import static com.sylevo.picjoincollage.ImageUtility.AlbumTest.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two pager viewers: the picture shown, swiping, the share buttons and delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    @Before
    public void newProcess() throws Exception {
        // Empties FileProvider's root cache so content URIs map into this test's storage folder.
        AlbumTest.newProcess();
    }

    /**
     * Pager order follows the files' order, and current picks the page the viewer opens on.
     */
    static <T extends Activity> T openViewer(Class<T> viewer, int current, File... files) {
        ArrayList<String> images = new ArrayList<>();
        for (File file : files) images.add(file.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer)
                .putStringArrayListExtra("images", images).putExtra("current", current);
        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    /** Lets the screen run its frames: the fade of a tapped button, a pager scroll, a dialog click. */
    static void frames(Activity screen) {
        // Screens without a pager, such as the share screen, still get their looper time; only the
        // scroll pump is skipped.
        ViewPager pager = screen.findViewById(R.id.pager);
        // Twenty 25 ms steps give 500 ms of simulated time for fades, scrolls and dialog clicks.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (pager != null) pager.computeScroll();
        }
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        frames(screen);
    }

    /** The colour of the picture on the page the pager shows. */
    static int shownColor(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // Exact specs give the pages real bounds; without a layout every child would report left
        // 0.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // With full-width pages, the second page has left 1080 and is the one in view when
            // scrollX is 1080.
            if (page.getLeft() == pager.getScrollX()) {
                return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getPixel(20, 15);
            }
        }
        // Reached when no child is aligned with the scroll, for example while a scroll is still
        // unfinished.
        throw new AssertionError("no page on screen");
    }

    static void install(String packageName, IntentFilter filter) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(component);
        // Implicit intents only resolve to filters that carry CATEGORY_DEFAULT, so every
        // registered filter gets it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }

    /** A phone that has the store and the system share chooser, and starts only what it can resolve. */
    static void phone() {
        // From here on, startActivity fails for intents that no registered activity resolves, as
        // on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        // Lets market: VIEW intents resolve, so the store page for a missing app can open.
        install("com.android.vending", store);
        // Lets chooser intents resolve, which the More button needs.
        install("android", new IntentFilter(Intent.ACTION_CHOOSER));
    }

    static void installSharingApps() throws Exception {
        for (String app : new String[]{"com.whatsapp", "com.instagram.android"}) {
            // Both apps accept ACTION_SEND with any image type, so a send aimed at either package
            // resolves.
            install(app, new IntentFilter(Intent.ACTION_SEND, "image/*"));
        }
    }

    /** Asserts that sent hands over file through the app's FileProvider. */
    static void assertSendsFile(Intent sent, File file) throws Exception {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI of the app's provider authority, not a file URI.
        assertEquals("content://com.sylevo.picjoincollage.provider", uri.getScheme() + "://" + uri.getAuthority());
        // Reading through the app's content resolver and comparing every byte proves that the URI
        // maps back to this exact file.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    static Intent next(Activity screen) {
        // Each call consumes one recorded start and returns null when none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The share job of a screen showing file: without WhatsApp and Instagram a toast and their store page;
     * once they are installed, the picture goes to them (WhatsApp with the share text); More offers a chooser.
     */
    static void sharesTheFile(Activity screen, int whatsapp, int instagram, int more, File file) throws Exception {
        // Called before the apps are installed, so the first two taps take the not-installed path.
        phone();
        tap(screen, whatsapp);
        assertEquals("Please install WhatsApp to continue", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.whatsapp", next(screen).getDataString());
        tap(screen, instagram);
        // Checked with contains because the toast may carry more than this sentence.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Please install Instagram to continue"));
        assertEquals("market://details?id=com.instagram.android", next(screen).getDataString());
        installSharingApps();
        tap(screen, whatsapp);
        Intent sent = next(screen);
        assertEquals("com.whatsapp", sent.getPackage());
        // The share text must end with this app's store link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.sylevo.picjoincollage"));
        assertSendsFile(sent, file);
        tap(screen, instagram);
        sent = next(screen);
        assertEquals("com.instagram.android", sent.getPackage());
        assertSendsFile(sent, file);
        tap(screen, more);
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        assertSendsFile(chooser.getParcelableExtra(Intent.EXTRA_INTENT), file);
    }

    /** Opens on the second of two pictures, shares it, swipes to the first and shares that one. */
    static void viewerShowsSwipesAndShares(Class<? extends Activity> viewer) throws Exception {
        File red = picture("red.png", Color.RED);
        File blue = picture("blue.png", Color.BLUE);
        // Opening at index 1 shows blue first, which proves that "current" is honoured.
        Activity screen = openViewer(viewer, 1, red, blue);
        assertEquals(Color.BLUE, shownColor(screen));
        sharesTheFile(screen, R.id.btn_whatsapp, R.id.btn_instagram, R.id.btn_more, blue);
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(0);
        frames(screen);
        assertEquals(Color.RED, shownColor(screen));
        tap(screen, R.id.btn_more);
        // More must now share red, so a share follows the page in view rather than the page the
        // viewer opened on.
        assertSendsFile(next(screen).getParcelableExtra(Intent.EXTRA_INTENT), red);
    }

    static void answerDelete(Activity screen, int button) {
        tap(screen, R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        frames(screen);
    }

    /** Delete of the middle, then the last, then the only picture, with one No on the way. */
    static void viewerDeletes(Class<? extends Activity> viewer) throws Exception {
        File red = picture("red.png", Color.RED);
        File green = picture("green.png", Color.GREEN);
        File blue = picture("blue.png", Color.BLUE);
        // Opening on green at index 1 makes the first delete hit the middle picture.
        Activity screen = openViewer(viewer, 1, red, green, blue);
        answerDelete(screen, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(green.exists());
        answerDelete(screen, DialogInterface.BUTTON_POSITIVE);
        assertFalse(green.exists());
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        // After the middle is deleted, the following picture, blue, takes its place.
        assertEquals(Color.BLUE, shownColor(screen));
        answerDelete(screen, DialogInterface.BUTTON_POSITIVE);
        assertFalse(blue.exists());
        // Deleting the last picture falls back to the one before it, red.
        assertEquals(Color.RED, shownColor(screen));
        tap(screen, R.id.btn_more);
        assertSendsFile(next(screen).getParcelableExtra(Intent.EXTRA_INTENT), red);
        answerDelete(screen, DialogInterface.BUTTON_POSITIVE);
        assertFalse(red.exists());
        // Deleting the only picture left sends the user to the album and closes the viewer.
        assertEquals(MultiPhotoSelectActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void viewerOpensAtThePictureSwipesAndShares() throws Exception {
        viewerShowsSwipesAndShares(ViewerImage.class);
    }

    @Test
    public void viewerDeleteAsksAndShowsTheNextPicture() throws Exception {
        viewerDeletes(ViewerImage.class);
    }

    @Test
    public void premiumViewerSharesAfterTheFade() throws Exception {
        ViewerPremiumImage screen = openViewer(ViewerPremiumImage.class, 0, picture("red.png", Color.RED));
        screen.findViewById(R.id.btn_more).performClick();
        // Nothing starts on the click itself; the share waits for the button's fade.
        assertNull(next(screen));
        frames(screen);
        assertEquals(Intent.ACTION_CHOOSER, next(screen).getAction());
        // The full scenario reruns on the premium viewer; picture rewrites red.png in place.
        viewerShowsSwipesAndShares(ViewerPremiumImage.class);
    }

    @Test
    public void premiumViewerDeleteAsksAndShowsTheNextPicture() throws Exception {
        viewerDeletes(ViewerPremiumImage.class);
    }
}
