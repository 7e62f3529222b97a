/*
 * Turns effect choices into GPUImage filter objects. loadFilters fills the static list with every
 * FilterType in declaration order, createFilter maps one type to a new filter with fixed settings,
 * and applyFilter builds one of four adjust filters from a caller's value and hands it straight to
 * a listener. Nothing here keeps a filter or does GL work.
 */
package app.filter.thumb;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The editor's GPU filters: the effect list shown as thumbnails (one entry per FlowerNames label,
 * in the same order) and the four adjust filters picked by index 20..23.
 */
public class FilterRenderer {

    /**
     * The effect list; loadFilters fills it.
     */
    public static FilterSet filters = new FilterSet();

    /**
     * One entry per effect, in FlowerNames order: 17 is "Contrast" and 19 is "Vignette".
     */
    public enum FilterType {
        /**
         * Declaration order is the list order, so a type's ordinal is its position in
         * filters.items.
         */
        NORMAL, SEPIA, GRAYSCALE, HUE, GAMMA, EXPOSURE, MONOCHROME, WHITE_BALANCE, HIGHLIGHT_SHADOW,
        RGB, VIBRANCE, HAZE, INVERT, POSTERIZE, FALSE_COLOR, CGA_COLORSPACE, EMBOSS, CONTRAST, SKETCH,
        VIGNETTE, CROSSHATCH, SOLARIZE
    }

    /**
     * Wraps the list so loadFilters can swap in a whole new one.
     */
    public static class FilterSet {
        public List<FilterType> items = new ArrayList<>();
    }

    public interface OnFilterChosenListener {
        void onFilterChosen(GPUImageFilter filter);
    }

    /**
     * Holds the chosen filter's strength adjuster; no effect here has one, so it stays null.
     */
    public static class FilterRendererState {
        /**
         * Never set in this class; a reader must check it for null before calling adjust.
         */
        public Adjuster adjuster;

        /**
         * The filter argument is not kept.
         */
        public FilterRendererState(GPUImageFilter filter) {
        }
    }

    public interface Adjuster {
        void adjust(int percentage);
    }

    /**
     * Refills the effect list from scratch, so each editor start has the same 22 entries.
     */
    public static void loadFilters() {
        // A new FilterSet replaces the old one instead of clearing it, so calling again never
        // doubles the entries; a FilterSet reference taken earlier keeps the old list.
        filters = new FilterSet();
        // values() returns declaration order, so items.get(i) is the type with ordinal i, 22 in
        // all.
        for (FilterType type : FilterType.values()) {
            filters.items.add(type);
        }
    }

    /**
     * A new filter for the given effect; only builds the filter, no GL work.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        // Each call returns a new instance, so no two callers share a filter object. NORMAL falls
        // to default and gets the plain GPUImageFilter, which draws the image unchanged.
        switch (type) {
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case HUE:
                // Each effect here has a fixed strength; only the adjust filters in applyFilter
                // take a caller's value.
                return new GPUImageHueFilter(90.0f);
            case GAMMA:
                return new GPUImageGammaFilter(1.5f);
            case EXPOSURE:
                return new GPUImageExposureFilter(0.5f);
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case WHITE_BALANCE:
                // Colour temperature 6500 with zero tint.
                return new GPUImageWhiteBalanceFilter(6500.0f, 0.0f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.5f, 0.7f);
            case RGB:
                // Red, green and blue multipliers: red raised by a fifth, green kept, blue lowered
                // by a fifth.
                return new GPUImageRGBFilter(1.2f, 1.0f, 0.8f);
            case VIBRANCE:
                return new GPUImageVibranceFilter(1.0f);
            case HAZE:
                return new GPUImageHazeFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case CGA_COLORSPACE:
                return new GPUImageCGAColorspaceFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case CONTRAST:
                return new GPUImageContrastFilter(1.5f);
            case SKETCH:
                return new GPUImageSketchFilter();
            case VIGNETTE:
                // Centred at the middle in normalised coordinates, black vignette colour, fading
                // from 0.3 to 0.75.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case CROSSHATCH:
                return new GPUImageCrosshatchFilter();
            case SOLARIZE:
                return new GPUImageSolarizeFilter();
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Hands the adjust filter for index 20 (brightness), 21 (contrast), 22 (sharpness) or 23
     * (saturation) with the given value to the listener at once; any other index gives null.
     */
    public static void applyFilter(int index, float value, Context context, OnFilterChosenListener listener) {
        // These indexes are their own numbering, not FilterType ordinals: here 20 and 21 are
        // brightness and contrast, while ordinal 20 is CROSSHATCH and 21 SOLARIZE. Every path
        // calls the listener, so it must not be null.
        switch (index) {
            case 20:
                // value reaches the filter unclamped; its useful range is the filter's own.
                listener.onFilterChosen(new GPUImageBrightnessFilter(value));
                break;
            case 21:
                listener.onFilterChosen(new GPUImageContrastFilter(value));
                break;
            case 22:
                listener.onFilterChosen(new GPUImageSharpenFilter(value));
                break;
            case 23:
                listener.onFilterChosen(new GPUImageSaturationFilter(value));
                break;
            default:
                // Null tells the listener that no adjust filter applies to this index.
                listener.onFilterChosen(null);
                break;
        }
    }
}
