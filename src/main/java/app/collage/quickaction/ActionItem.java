package app.collage.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a {@link QuickAction} popup: an icon and a title under an action id.
 */
public class ActionItem {

    public int actionId;
    public String title;
    public Drawable icon;
    /** When true, a click leaves the popup open. */
    public boolean sticky;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
