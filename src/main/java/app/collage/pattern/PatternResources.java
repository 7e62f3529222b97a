package app.collage.pattern;

import com.sylevo.picjoincollage.R;

/**
 * The collage background tiles: index 0 opens the colour picker, index 1 the image picker, and
 * every other index is a pattern that is tiled over the frame.
 */
public class PatternResources {

    /** View ids of the tiles, in the same order as {@link #patternDrawableIds}. */
    public static int[] iconIds = {R.id.pattern_icon_1, R.id.pattern_icon_2, R.id.pattern_icon_3, R.id.pattern_icon_4,
            R.id.pattern_icon_5, R.id.pattern_icon_6, R.id.pattern_icon_7, R.id.pattern_icon_8};

    /** Raster drawables: the tiles' thumbnails, and for index 2 on, the pattern itself. */
    public static int[] patternDrawableIds = {R.drawable.pattern_colour, R.drawable.pattern_gallery, R.drawable.pattern_01,
            R.drawable.pattern_02, R.drawable.pattern_03, R.drawable.pattern_04, R.drawable.pattern_05, R.drawable.pattern_06};
}
