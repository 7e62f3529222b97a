package app.collage.ui.items;

/**
 * One feature card of the main screen: its title and icon.
 */
public class FeatureItem {
    public String title;
    public int icon;

    public FeatureItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
