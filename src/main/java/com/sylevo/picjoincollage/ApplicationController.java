package com.sylevo.picjoincollage;

import android.app.Application;

/**
 * The application: the fonts of the text screen and the sticker sets of the collage editor.
 */
public class ApplicationController extends Application {

    /** Font files under assets, in the order the text screen lists them. */
    public static String[] fontPaths = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"};

    public static int[] firstStickerSet = {R.drawable.sticker_01, R.drawable.sticker_02};
    public static int[] secondStickerSet = {R.drawable.sticker_03, R.drawable.sticker_04};
    public static int[] thirdStickerSet = {R.drawable.sticker_05, R.drawable.sticker_06};
    public static int[] fourthStickerSet = {R.drawable.sticker_01, R.drawable.sticker_03, R.drawable.sticker_05};
    public static int[] defaultStickerSet = {R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03,
            R.drawable.sticker_04, R.drawable.sticker_05, R.drawable.sticker_06};

    /** One sticker tab per title; tab i shows sticker set i + 1. */
    public static String[] stickerTabTitles = {"Set 1", "Set 2", "Set 3", "Set 4", "All"};
}
