package com.collage.content;

import com.sylevo.picjoincollage.R;

/**
 * Thumbnails of the scrapbook: sticker and background view ids with their drawables, as parallel
 * arrays. Background 0 is the colour tile that opens the colour picker.
 */
public class ScrapBookAssets {
    public static int[] stickerIds = {
            R.id.scrap_sticker_1, R.id.scrap_sticker_2, R.id.scrap_sticker_3,
            R.id.scrap_sticker_4, R.id.scrap_sticker_5, R.id.scrap_sticker_6
    };
    public static int[] stickerDrawables = {
            R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03,
            R.drawable.sticker_04, R.drawable.sticker_05, R.drawable.sticker_06
    };
    public static int[] backgroundIds = {
            R.id.scrap_background_0, R.id.scrap_background_1, R.id.scrap_background_2, R.id.scrap_background_3,
            R.id.scrap_background_4, R.id.scrap_background_5, R.id.scrap_background_6
    };
    public static int[] backgroundDrawables = {
            R.drawable.scrap_colour_tile, R.drawable.pattern_01, R.drawable.pattern_02, R.drawable.pattern_03,
            R.drawable.pattern_04, R.drawable.pattern_05, R.drawable.pattern_06
    };
}
