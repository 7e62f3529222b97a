package app.common.util.share;

import android.app.Activity;
import android.content.Intent;

import com.sylevo.picjoincollage.MainActivity;

/**
 * Navigation shared by the screens: back to the main screen, or up to the screen below.
 */
public class ShareIntentHelper {

    /** Goes back to the main screen, clearing the screens above it. */
    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Leaves this screen for the one below it. */
    public static void navigateUp(Activity activity) {
        activity.finish();
    }
}
