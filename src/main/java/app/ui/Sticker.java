/*
 * Holds the drawable resource id of one sticker in the picker.
 */
package app.ui;

public class Sticker {

    public  Sticker(){}

    public Sticker(int id, int stickerDrawable) {
        resId = stickerDrawable;
    }

    public int resId;
}
