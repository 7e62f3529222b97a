package app.collage.ui;

/**
 * A static slot shared across the app; it stays null until assigned.
 */
public class AdsHolder {
    public static c.d.b.b.a.i_2 ad = null;
}
