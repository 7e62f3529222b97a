/*
 * Starts a local stub server for the apps list and points the "apps.url" system property at it. It
 * then builds MainActivity under Robolectric and repeatedly idles the main looper and lays the
 * window out until every card in the apps list shows an icon, or 100 rounds pass. After that it
 * walks the view tree printing visible texts, draws the window into a 1080x1920 bitmap and saves
 * it. The server is stopped even if any step throws.
 */
package com.sylevo.picjoincollage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylevo.picjoincollage.stubs.MoreAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (not a test): run with {@code mvn test -Dtest=StartApp}. Prints the main screen's
 * visible texts and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MoreAppsServer server = MoreAppsServer.start();
        // The property is set before the activity is built, so it already holds the stub's address
        // during setup.
        System.setProperty("apps.url", server.appsUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // The cards are bound when laid out; Glide then brings their icons to the main thread.
            for (int i = 0; i < 100 && !iconsShown(activity.appsRecyclerView); i++) {
                // The loop is capped at 100 rounds of 50 ms, about five seconds; after that the
                // run goes on with whatever icons have arrived.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                layout(root);
            }
            printTexts(root);
            // The size matches the exact specs used in layout(), so the drawn window fills the
            // bitmap.
            Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File out = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void layout(View root) {
        // EXACTLY specs force the window to 1080x1920 whatever display Robolectric reports. The
        // layout is redone each round so newly bound cards get positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static boolean iconsShown(RecyclerView apps) {
        // An empty list counts as not shown, so the loop keeps waiting until the adapter has
        // created cards.
        if (apps.getChildCount() == 0) return false;
        for (int i = 0; i < apps.getChildCount(); i++) {
            // Every card is expected to hold an appIcon ImageView. A single card without a
            // drawable yet keeps the loop waiting.
            if (((ImageView) apps.getChildAt(i).findViewById(R.id.appIcon)).getDrawable() == null) return false;
        }
        return true;
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
