/*
 * Robolectric tests of the editor's tools on the 200x150 four-colour picture that the shared
 * PhotoEditorTest helpers load before each test. Each test opens a tool by tapping its menu
 * button, works the tool's gallery, sliders or touch surface, and usually ends with apply. It then
 * checks the committed currentBitmap or what mainImage shows. Private state of the crop view and
 * of the GPU filters is read by reflection. Slider changes are made by setting progress and, where
 * needed, by calling the stop-tracking callback by hand.
 */
package com.sylevo.photoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.editor.widget.sticker.StickerView;
import app.filter.thumb.FilterRenderer;
import app.photoeditor.ui.FlowerNames;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.sylevo.picjoincollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import static com.sylevo.photoeditor.PhotoEditorTest.apply;
import static com.sylevo.photoeditor.PhotoEditorTest.assertColor;
import static com.sylevo.photoeditor.PhotoEditorTest.assertQuadrants;
import static com.sylevo.photoeditor.PhotoEditorTest.glDevice;
import static com.sylevo.photoeditor.PhotoEditorTest.settle;
import static com.sylevo.photoeditor.PhotoEditorTest.startGrid;
import static com.sylevo.photoeditor.PhotoEditorTest.tap;
import static com.sylevo.photoeditor.PhotoEditorTest.tapIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo editor's tools: crop, effects, border, vignette, adjust and stickers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorToolsTest {

    /**
     * A fresh editor for each test, created in open.
     */
    PhotoEditor editor;

    @Before
    public void open() throws Exception {
        // glDevice must run before startGrid, because the editor checks the OpenGL version and
        // loads the picture while it starts.
        glDevice();
        editor = startGrid();
    }

    boolean fixedRatio() {
        // Reads the crop overlay's fixed-aspect flag through private fields of the crop view and
        // of its overlay.
        Object overlay = ReflectionHelpers.getField(editor.cropView, "mCropOverlayView");
        return ReflectionHelpers.<Boolean>getField(overlay, "mFixAspectRatio");
    }

    void slide(SeekBar bar, int progress) {
        // setProgress alone fires only onProgressChanged; onStopTrackingTouch is called by hand to
        // mimic the finger lifting.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
    }

    @Test
    public void ratioButtonsFixRatioAndApplyCrops() {
        tap(editor, R.id.photo_crop_id);
        assertEquals(View.VISIBLE, editor.cropView.getVisibility());
        // Each row holds a button id and the ratio expected from it; the photo_crop_16_1 button is
        // expected to give 16:9.
        int[][] ratios = {{R.id.photo_crop_1_1, 1, 1}, {R.id.photo_crop_2_1, 2, 1}, {R.id.photo_crop_1_2, 1, 2},
                {R.id.photo_crop_3_2, 3, 2}, {R.id.photo_crop_5_4, 5, 4}, {R.id.photo_crop_7_5, 7, 5},
                {R.id.photo_crop_16_1, 16, 9}};
        for (int[] ratio : ratios) {
            tapIn(editor.cropGallery, ratio[0]);
            RectF crop = editor.cropView.getActualCropRect();
            // The 0.05 tolerance absorbs rounding of the crop rectangle to pixels.
            assertEquals((float) ratio[1] / ratio[2], crop.width() / crop.height(), 0.05f);
            assertTrue(fixedRatio());
        }
        tapIn(editor.cropGallery, R.id.photo_crop_free);
        assertFalse(fixedRatio());

        tapIn(editor.cropGallery, R.id.photo_crop_1_2);
        apply(editor);
        // With a 1:2 crop the height is twice the width within 2 pixels, and it cannot exceed the
        // picture's 150.
        assertEquals(editor.currentBitmap.getWidth() * 2, editor.currentBitmap.getHeight(), 2);
        assertTrue(editor.currentBitmap.getHeight() <= 150);
        // The view must show exactly the committed bitmap object after apply.
        assertSame(editor.currentBitmap, ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap());
    }

    @Test
    public void eachEffectThumbnailSetsItsOwnFilterAndShowsResult() {
        tap(editor, R.id.photo_effect_id);
        RecyclerView strip = editor.effectRecycler;
        // One thumbnail per name in FlowerNames, and 22 filters in the renderer's list.
        assertEquals(FlowerNames.flowerNames.length, strip.getAdapter().getItemCount());
        assertEquals(22, FilterRenderer.filters.items.size());

        Set<Class<?>> classes = new HashSet<>();
        for (int position = 1; position <= 22; position++) {
            // Positions 1 to 22 map to rows 1..21 and then 0, so row 0 is clicked last and its
            // plain GPUImageFilter is the one checked after the loop.
            int row = position % 22;
            // Scrolling first binds the row, so findViewHolderForAdapterPosition finds a holder
            // for it.
            strip.scrollToPosition(row);
            settle();
            View item = strip.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(FlowerNames.flowerNames[row], ((TextView) item.findViewById(R.id.filter_thumb_name)).getText().toString());
            assertNotNull(((ImageView) item.findViewById(R.id.filter_thumb_image)).getDrawable());
            item.performClick();
            settle();
            classes.add(editor.currentFilter.getClass());
            if (row == 17) assertSame(GPUImageContrastFilter.class, editor.currentFilter.getClass());
            if (row == 19) assertSame(GPUImageVignetteFilter.class, editor.currentFilter.getClass());
            Bitmap shown = ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
            // The shown bitmap is a separate object with the same pixels as currentBitmap.
            assertNotSame(editor.currentBitmap, shown);
            assertTrue(shown.sameAs(editor.currentBitmap));
        }
        assertSame(GPUImageFilter.class, editor.currentFilter.getClass());
        // 22 distinct classes means no two thumbnails set the same filter type.
        assertEquals(22, classes.size());
    }

    @Test
    public void effectThatFailsToRenderShowsTheUnfilteredPicture() {
        tap(editor, R.id.photo_effect_id);
        RecyclerView strip = editor.effectRecycler;
        // Row 1 is chosen with the working renderer first, so the failure on row 2 has to replace
        // an already filtered view.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        editor.imageProcessor = new GPUImage(editor) {
            @Override
            public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
                throw new IllegalStateException("render failed");
            }
        };
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();

        Bitmap shown = ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
        assertFalse(shown.isRecycled());
        // On failure the view falls back to currentBitmap itself, and that bitmap is not recycled.
        assertSame(editor.currentBitmap, shown);
    }

    @Test
    public void pickedColourAndSliderWidthRedrawBorderAndApplyCommits() {
        tap(editor, R.id.photo_border_id);
        Bitmap white = ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
        // Opening the border tool draws a white frame at once; pixel (7, 75) lies on the left
        // edge.
        assertEquals(Color.WHITE, white.getPixel(7, 75));

        tapIn(editor.borderGallery, R.id.border_select_id);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("color-picker-dialog") instanceof ColorPickerDialog);
        // Calls the colour picker's result callback directly instead of clicking inside the
        // dialog.
        editor.onColorSelected(0, Color.MAGENTA);
        tapIn(editor.borderGallery, R.id.border_color_id);
        assertEquals(View.VISIBLE, editor.seekBarLayout.getVisibility());
        // After progress 18, the committed frame covers x 0 through 19 of the still 200-wide
        // result, and the picture starts by x 21.
        slide(editor.mainSeekBar, 18);
        apply(editor);

        Bitmap framed = editor.currentBitmap;
        assertEquals(200, framed.getWidth());
        assertEquals(Color.MAGENTA, framed.getPixel(0, 0));
        assertEquals(Color.MAGENTA, framed.getPixel(19, 75));
        assertEquals(Color.MAGENTA, framed.getPixel(199, 149));
        // Inside the frame the picture keeps its colours: red at (21, 40) and yellow at (178,
        // 128).
        assertColor(Color.RED, framed.getPixel(21, 40));
        assertColor(Color.YELLOW, framed.getPixel(178, 128));
    }

    @Test
    public void vignetteIntensityAndFeatherChangeViewAndApplyCommits() {
        tap(editor, R.id.photo_vignette_id);
        assertEquals(View.VISIBLE, editor.vignetteView.getVisibility());
        SeekBar intensity = editor.findViewById(R.id.intensity);
        SeekBar feather = editor.findViewById(R.id.feather);
        intensity.setProgress(50);
        settle();
        // At progress 50 the corner pixel stays within tolerance of red; at intensity 100 and
        // feather 0 it is pure black.
        assertColor(Color.RED, draw(editor.vignetteView).getPixel(1, 1));
        intensity.setProgress(100);
        feather.setProgress(0);
        settle();
        assertEquals(Color.BLACK, draw(editor.vignetteView).getPixel(1, 1));
        apply(editor);

        Bitmap result = editor.currentBitmap;
        assertEquals(200, result.getWidth());
        // Apply bakes the vignette into a same-size bitmap: the corners are black and the quadrant
        // centres are unchanged.
        assertEquals(Color.BLACK, result.getPixel(1, 1));
        assertEquals(Color.BLACK, result.getPixel(198, 148));
        assertQuadrants(result, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    @Test
    public void adjustSlidersSetFilterWithComputedValues() {
        tap(editor, R.id.photo_adjust_id);
        // Each row holds a mode button id, a progress, the filter class, a private field name and
        // its expected value; the adjust gallery reuses the orientation button ids.
        Object[][] modes = {
                {R.id.rotate_left, 60, GPUImageBrightnessFilter.class, "brightness", 0.4f},
                {R.id.rotate_right, 50, GPUImageContrastFilter.class, "contrast", 1.3f},
                {R.id.rotate_horizontal, 30, GPUImageSaturationFilter.class, "saturation", 0.3f},
                {R.id.rotate_vertical, 20, GPUImageSharpenFilter.class, "sharpness", 1.0f}};
        for (Object[] mode : modes) {
            tapIn(editor.adjustGallery, (Integer) mode[0]);
            assertEquals(View.VISIBLE, editor.adjustSeekLayout.getVisibility());
            // No settle here: the filter must already be set by the progress callback itself.
            editor.adjustSeekBar.setProgress((Integer) mode[1]);
            assertSame(mode[2], editor.currentFilter.getClass());
            assertEquals((Float) mode[4], ReflectionHelpers.<Float>getField(editor.currentFilter, (String) mode[3]), 0.001f);
            // While adjusting, the view shows adjustedBitmap rather than currentBitmap.
            assertSame(editor.adjustedBitmap, ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap());
            apply(editor);
            // After apply the adjust gallery stays visible, so the next mode can be tapped in the
            // same session.
            assertEquals(View.VISIBLE, editor.adjustGallery.getVisibility());
        }
    }

    @Test
    public void adjustReopenedAfterCropKeepsTheCrop() {
        tap(editor, R.id.photo_adjust_id);
        tapIn(editor.adjustGallery, R.id.rotate_left);
        editor.adjustSeekBar.setProgress(60);
        apply(editor);
        tap(editor, R.id.imgeditor_done);
        tap(editor, R.id.photo_crop_id);
        tapIn(editor.cropGallery, R.id.photo_crop_1_2);
        apply(editor);
        // Adjusting, pressing done, cropping 1:2 and adjusting again must keep this cropped width.
        int croppedWidth = editor.currentBitmap.getWidth();

        tap(editor, R.id.photo_adjust_id);
        tapIn(editor.adjustGallery, R.id.rotate_left);
        apply(editor);
        assertEquals(croppedWidth, editor.currentBitmap.getWidth());
    }

    @Test
    public void stickersAreAddedSelectedDeletedAndFlattenedByApply() {
        tap(editor, R.id.photo_sticker_id);
        tap(editor, R.id.photo_sticker_1);
        tap(editor, R.id.photo_sticker_2);
        // Each added sticker becomes selected, and the earlier one leaves edit mode.
        assertEquals(2, editor.stickerViews.size());
        StickerView first = (StickerView) editor.stickerViews.get(0);
        StickerView second = (StickerView) editor.stickerViews.get(1);
        assertSame(second, editor.selectedSticker);
        assertFalse(first.inEdit);

        // The drag from the centre moves the selected second sticker 60 pixels right, so the
        // following tap at the centre hits the first sticker.
        drag(editor.stickerLayout, 100, 75, 160, 75);
        drag(editor.stickerLayout, 100, 75, 100, 75);
        assertSame(first, editor.selectedSticker);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        float[] corners = first.corners();
        // A tap on the point corners() lists first removes the selected sticker from both
        // stickerViews and the layout.
        drag(editor.stickerLayout, corners[0], corners[1], corners[0], corners[1]);
        assertEquals(1, editor.stickerViews.size());
        assertEquals(-1, editor.stickerLayout.indexOfChild(first));

        apply(editor);
        // Apply removes the remaining sticker view and draws the sticker into currentBitmap.
        assertEquals(-1, editor.stickerLayout.indexOfChild(second));
        Bitmap sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_02);
        float[] moved = second.corners();
        // The midpoint of the corners at entries 0,1 and 4,5 is the sticker's centre, which must
        // match the sticker's centre pixel exactly.
        int x = (int) ((moved[0] + moved[4]) / 2);
        int y = (int) ((moved[1] + moved[5]) / 2);
        assertEquals(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), editor.currentBitmap.getPixel(x, y));
        // Away from the sticker the picture is unchanged: (20, 20) is still red.
        assertColor(Color.RED, editor.currentBitmap.getPixel(20, 20));
    }

    Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view at its laid-out size into an offscreen bitmap, including what its
        // onDraw adds, such as the vignette.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // One gesture: down, a single move and up, 10 ms apart; equal start and end points make a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        settle();
    }
}
