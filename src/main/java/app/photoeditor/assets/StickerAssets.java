package app.photoeditor.assets;

import com.sylevo.picjoincollage.R;

/**
 * The editor's stickers: thumbnail view ids and their images, parallel arrays of the same length
 * and order.
 */
public class StickerAssets {

    public static int[] ids = {R.id.photo_sticker_1, R.id.photo_sticker_2, R.id.photo_sticker_3,
            R.id.photo_sticker_4, R.id.photo_sticker_5, R.id.photo_sticker_6};

    public static int[] images = {R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03,
            R.drawable.sticker_04, R.drawable.sticker_05, R.drawable.sticker_06};
}
