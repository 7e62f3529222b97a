/*
 * Receives the sticker tapped in a picker and its list position.
 */
package app.ui;

public interface StickerListener {
    void onStickerClick(Sticker sticker, int position);
}
