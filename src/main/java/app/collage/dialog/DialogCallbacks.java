package app.collage.dialog;

import app.collage.quickaction.QuickAction;

/**
 * Callbacks of the collage editor's popups.
 */
public interface DialogCallbacks {

    /**
     * Hears clicks on a {@link QuickAction}'s items; by default a click does nothing.
     */
    interface CollageCallback {
        default void onItemClick(QuickAction source, int pos, int actionId) {
        }
    }
}
