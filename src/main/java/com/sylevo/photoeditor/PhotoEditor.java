package com.sylevo.photoeditor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import app.photoeditor.assets.StickerAssets;
import app.photoeditor.ui.BorderClickListener;
import app.photoeditor.ui.CancelExitListener;
import app.photoeditor.ui.CropRatioClickListener;
import app.photoeditor.ui.DismissAlertListener;
import app.photoeditor.ui.DismissPopupListener;
import app.photoeditor.ui.DismissDialogListener;
import app.photoeditor.ui.ResetConfirmListener;
import app.photoeditor.ui.VerticalFlipListener;
import app.photoeditor.ui.FilterResultCallback;
import app.photoeditor.ui.HorizontalFlipListener;
import app.photoeditor.ui.FlipXAnimation;
import app.photoeditor.ui.FlipYAnimation;
import app.photoeditor.ui.MediaScanListener;
import app.photoeditor.ui.AdjustClickListener;
import app.photoeditor.ui.OptionClickListener;
import app.photoeditor.ui.StickerCallback;
import app.photoeditor.ui.OrientationClickListener;
import app.filter.thumb.FilterRenderer;
import app.filter.thumb.FilterThumbAdapter;
import app.collage.editor.widget.sticker.StickerView;
import app.common.util.share.ShareIntentHelper;

import com.edmodo.cropper.CropImageView;
import com.sylevo.photoeditor.vignette.ImageViewVignette;
import com.sylevo.picjoincollage.ImageUtility.NewShareActivity;
import com.sylevo.picjoincollage.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;
import java.util.regex.Pattern;

public class PhotoEditor extends AppCompatActivity implements OnClickListener, AnimationListener, ColorPickerDialogListener {

    public static int selectedFilterPosition = -1;
    /**
     * Static, so it is shared across editor instances. Opening the effect or frame tool resets it
     * to -1, and frame apply only renders the filter when it differs from -1.
     */
    public static int selectedEffect = -1;

    //Animation instances to hide and show Tool Panel and Options Panel
    public Animation showButtonUpAnim;
    /**
     * Played on toolPanel each time the editor returns to the main menu from a tool.
     */
    public Animation hideButtonUpAnim;
    public Animation showButtonAnim;
    /**
     * Shared by every animateViewSwap call, and each call replaces its listener. If a second swap
     * starts before the first one ends, only the second swap's end step runs.
     */
    public Animation hideButtonAnim;
    /**
     * Slides in the panel that animateViewSwap shows once the hide animation has ended.
     */
    public Animation rightLeftGalleryAnim;
    /**
     * Played on editorTitle and on the newly shown bar at the end of animateToolSwitch, as the
     * title text is switched.
     */
    public Animation showButtonDownAnim;

    //All the UI Elements
    public LinearLayout borderGallery;
    /**
     * Holds the eight crop ratio buttons built in LoadImageTask. While it is visible, apply
     * commits the crop and back drops it.
     */
    public LinearLayout cropGallery;
    /**
     * Its visibility marks effect mode: mainSeekBar renders a filter preview on release only while
     * it is visible, and apply commits the filter only when isEditing is true.
     */
    public RelativeLayout effectGallery;
    /**
     * Opened by a tool whose id is 4. Apply renders the current filter for it only when
     * selectedEffect is not -1 and isEditing is true.
     */
    public RelativeLayout frameGallery;
    /**
     * Hidden in onCreate and shown once LoadImageTask finishes, whether or not loading succeeded.
     */
    public RelativeLayout galleryLayout;
    /**
     * Holds the four rotate and flip buttons. While it is visible, orientationBitmap is the
     * working image.
     */
    public LinearLayout orientationGallery;
    /**
     * Apply bar shown while a tool is open. Its click reaches onClick, which commits the open
     * tool.
     */
    public LinearLayout applyLayout;
    /**
     * Row of tool buttons shown on the main menu. Each tool slides it out and slides its own
     * gallery in.
     */
    public LinearLayout toolPanel;
    /**
     * Holds the intensity and feather seek bars. Its visibility marks vignette mode for apply and
     * back.
     */
    public LinearLayout vignetteLayout;
    /**
     * Four adjust buttons. While this gallery or adjustSeekLayout is visible, the done button
     * leaves adjust mode instead of saving.
     */
    public LinearLayout adjustGallery;
    /**
     * Holds adjustSeekBar and is shown after an adjust mode is picked. Here apply commits
     * adjustedBitmap and back returns to adjustGallery.
     */
    public LinearLayout adjustSeekLayout;
    /**
     * Each progress change renders a fresh adjust preview of currentBitmap for the mode held in
     * adjustType.
     */
    public SeekBar adjustSeekBar;
    /**
     * Shown instead of mainImage in crop mode. Apply takes its cropped image, and both apply and
     * back clear it with setImageResource(0).
     */
    public CropImageView cropView;
    /**
     * Bar shown on the main menu and in adjust mode. animateToolSwitch swaps it with applyLayout.
     */
    public LinearLayout doneLayout;
    /**
     * Displays the committed image or the current preview. The vignette and crop modes hide it and
     * show their own views in its place.
     */
    public ImageView mainImage;
    /**
     * Its click goes to onClick, which saves the image unless adjust mode is open.
     */
    public ImageView doneButton;
    /**
     * Shared by border and effect modes. In border mode its progress sets borderWidth; otherwise
     * the progress feeds the filter adjuster in filterState.
     */
    public SeekBar mainSeekBar;
    /**
     * Hidden on start and whenever effect or border mode closes. onHideBorder hides it and shows
     * borderGallery.
     */
    public LinearLayout seekBarLayout;
    public TextView editorTitle;
    /**
     * Shows currentBitmap with a vignette in vignette mode. On apply its drawing cache becomes the
     * new image.
     */
    public ImageViewVignette vignetteView;
    /**
     * Maps a progress p to vignette intensity p * 2 - 100.
     */
    public SeekBar intensitySeekBar;
    /**
     * Maps a progress p to vignette feather p / 100.
     */
    public SeekBar featherSeekBar;
    /**
     * Every StickerView added through onClick. Apply and back walk this list to remove the sticker
     * views from stickerLayout.
     */
    public ArrayList<View> stickerViews;
    public StickerView stickerItem;
    /**
     * Container the StickerViews are added to. Sticker apply captures its drawing cache as the new
     * currentBitmap.
     */
    public RelativeLayout stickerLayout;
    /**
     * Panel with the sticker picker. Its visibility marks sticker mode for apply and back.
     */
    public LinearLayout stickerPanel;
    /**
     * Holds one clickable ImageView per sticker asset, built in onCreate.
     */
    public LinearLayout stickerList;
    /**
     * EffectThumbnailTask fills it with one thumbnail per filter from FilterRenderer.
     */
    public RecyclerView effectRecycler;
    public TextView applyText;

    //it points to the currently selected sticker in the layout
    public StickerView selectedSticker;

    //Current Image Width and Height according to Display Dimension
    public int targetHeight;
    /**
     * Width the loaded image is scaled to, paired with targetHeight. computeTargetSize or the
     * stream branch of LoadImageTask sets it, and loadScaledBitmap reads it.
     */
    public int targetWidth;
    /**
     * Screen size in pixels from DisplayMetrics. onCreate reads it before LoadImageTask runs.
     */
    public int displayHeight;
    public int displayWidth;
    //Max limit to width or height of image loaded on screen
    public int maxResolution;

    /**
     * Rotation in degrees read from EXIF: 0, 90, 180 or 270. Only set when the image is loaded
     * from a file path.
     */
    public Float exifRotation;
    //The String Path to Store the Image
    public String savePath;

    /**
     * Holds the committed image for filter rendering. Most paths that replace currentBitmap also
     * call setImage on it, so later renders start from the new image.
     */
    public GPUImage imageProcessor;
    /**
     * Wraps currentFilter. A new one is made each time a filter is accepted, and its adjuster
     * receives mainSeekBar progress.
     */
    public FilterRenderer.FilterRendererState filterState;
    /**
     * A separate GPUImage used only for effect thumbnails, so thumbnail filters never change
     * imageProcessor's filter.
     */
    public GPUImage thumbnailProcessor;
    /**
     * Sample image from resources that every filter thumbnail is rendered from.
     */
    public Bitmap thumbnailBitmap;

    public String logTag = "PhotoEditor";
    /**
     * The last filter accepted from FilterRenderer. Once it is set, a null filter from a later
     * choice is ignored.
     */
    public GPUImageFilter currentFilter = null;
    /**
     * Chooses which filter the adjust seek bar renders. selectAdjustMode sets it.
     */
    public AdjustType adjustType = AdjustType.BRIGHTNESS;
    /**
     * The latest adjust preview. It is copied into currentBitmap when the adjust result is kept,
     * and cleared when the adjust tool is opened again.
     */
    public Bitmap adjustedBitmap = null;
    /**
     * The committed image. Every tool starts from it, apply replaces it, and it is what gets
     * saved.
     */
    public Bitmap currentBitmap = null;
    /**
     * The image to edit, taken from the intent data. If it is null, loading fails.
     */
    public Uri imageUri = null;
    //The Complete String Path to Current Image
    public String imagePath = null;
    /**
     * True while the tool panel is showing. The back key asks before leaving only when it is true.
     */
    public Boolean onMainMenu = true;
    /**
     * Most tool buttons clear it. Effect apply renders the filter only while it is true, and frame
     * apply also needs selectedEffect set.
     */
    public Boolean isEditing = false;
    //Store the bitmap with the border applied
    public Bitmap borderBitmap = null;
    /**
     * Working copy for orientation mode. Rotations replace it, apply copies it into currentBitmap
     * and recycles it, and back recycles it.
     */
    public Bitmap orientationBitmap;
    //The Width and Color of Border
    public int borderWidth;
    /**
     * Border color: white by default from the constructor, changed by onColorSelected.
     */
    public int borderColor;
    /**
     * Tool names from the intent. Each is matched case-insensitively to decide which button and
     * gallery LoadImageTask builds.
     */
    public String[] toolTitles;
    /**
     * Either editor or grid, compared case-insensitively. It picks the save location in saveBitmap
     * and decides what the done button does after saving.
     */
    public String editorMode;

    /**
     * Handles the four orientation buttons. Left and right rotate orientationBitmap by 90 degrees
     * and show the result. The two flips only start a flip animation and leave the bitmap work to
     * the listener set on it. Rotating an 800 x 600 bitmap right gives 600 x 800, and four turns
     * in one direction bring the image back to where it started. Any other id does nothing.
     */
    public static void onOrientationClick(PhotoEditor editor, int id) {
        Bitmap source;
        float angle;
        switch (id) {
            case R.id.rotate_horizontal: {
                // The flip animation is played on the Firstimage view, and HorizontalFlipListener
                // handles its end.
                View firstImage = editor.findViewById(R.id.Firstimage);
                View imageView = editor.findViewById(R.id.iv_imagemaker);
                Animation animation = new FlipXAnimation(imageView, imageView);
                firstImage.startAnimation(animation);
                animation.setAnimationListener(new HorizontalFlipListener(editor));
                return;
            }
            case R.id.rotate_left:
                editor.isEditing = false;
                source = editor.orientationBitmap;
                angle = -90.0F;
                break;
            case R.id.rotate_right:
                source = editor.orientationBitmap;
                angle = 90.0F;
                break;
            case R.id.rotate_vertical: {
                View firstImage = editor.findViewById(R.id.Firstimage);
                View imageView = editor.findViewById(R.id.iv_imagemaker);
                Animation animation = new FlipYAnimation(imageView, imageView);
                firstImage.startAnimation(animation);
                animation.setAnimationListener(new VerticalFlipListener(editor));
                return;
            }
            default:
                return;
        }
        // rotateBitmap returns a new bitmap, so each rotation builds on the last one.
        // currentBitmap stays untouched until apply.
        editor.orientationBitmap = editor.rotateBitmap(source, angle);
        editor.mainImage.setImageBitmap(editor.orientationBitmap);
    }

    /**
     * Opens the tool whose button id is given. Each block hides the other galleries, slides
     * toolPanel out and the tool's gallery in, and swaps the done and apply bars, passing a title
     * code to animateToolSwitch. Each block is a separate if on the id.
     */
    @SuppressLint("WrongConstant")
    public static void onToolClick(PhotoEditor editor, int id) {
        if (id == R.id.photo_crop_id) {
            if (editor.effectGallery.getVisibility() == View.VISIBLE) {
                editor.effectGallery.setVisibility(View.GONE);
            }
            if (editor.frameGallery.getVisibility() == View.VISIBLE) {
                editor.frameGallery.setVisibility(View.GONE);
            }
            if (editor.borderGallery.getVisibility() == View.VISIBLE) {
                editor.borderGallery.setVisibility(View.GONE);
            }
            if (editor.orientationGallery.getVisibility() == View.VISIBLE) {
                editor.orientationGallery.setVisibility(View.GONE);
            }
            editor.isEditing = false;
            editor.onMainMenu = false;
            editor.vignetteView.setVisibility(View.GONE);
            editor.vignetteLayout.setVisibility(View.GONE);
            editor.mainImage.setVisibility(View.GONE);
            // cropView is loaded with currentBitmap, so the crop always starts from the committed
            // image, not from any preview on mainImage.
            editor.cropView.setImageBitmap(editor.currentBitmap);
            editor.cropView.setVisibility(View.VISIBLE);
            editor.animateViewSwap(editor.toolPanel, editor.cropGallery);
            // Title code 2 shows the crop title. applyLayout ends up visible and doneLayout
            // hidden.
            editor.animateToolSwitch(editor.applyLayout, editor.doneLayout, 2);
            editor.adjustSeekLayout.setVisibility(View.GONE);
        }
        if (id == R.id.photo_adjust_id) {
            editor.isEditing = false;
            // A preview from an earlier adjust session is not this session's to commit.
            editor.adjustedBitmap = null;
            editor.hideToolPanels();
            editor.hideAllPanels();
            editor.adjustSeekLayout.setVisibility(View.GONE);
            editor.animateViewSwap(editor.toolPanel, editor.adjustGallery);
            // Unlike the other tools, adjust keeps doneLayout visible and hides applyLayout; code
            // 40 shows the adjust title. While adjustGallery is visible, the done button returns
            // to the main menu instead of saving.
            editor.animateToolSwitch(editor.doneLayout, editor.applyLayout, 40);
            editor.adjustSeekLayout.setVisibility(View.GONE);
        }
        if (id == R.id.photo_sticker_id) {
            editor.hideAllPanels();
            editor.hideToolPanels();
            editor.animateViewSwap(editor.toolPanel, editor.stickerPanel);
            // Code 90 shows the sticker title.
            editor.animateToolSwitch(editor.applyLayout, editor.doneLayout, 90);
            editor.adjustSeekLayout.setVisibility(View.GONE);
        }
        if (id == R.id.photo_vignette_id) {
            if (editor.effectGallery.getVisibility() == View.VISIBLE) {
                editor.effectGallery.setVisibility(View.GONE);
            }
            if (editor.frameGallery.getVisibility() == View.VISIBLE) {
                editor.frameGallery.setVisibility(View.GONE);
            }
            if (editor.borderGallery.getVisibility() == View.VISIBLE) {
                editor.borderGallery.setVisibility(View.GONE);
            }
            if (editor.orientationGallery.getVisibility() == View.VISIBLE) {
                editor.orientationGallery.setVisibility(View.GONE);
            }
            if (editor.vignetteLayout.getVisibility() == View.VISIBLE) {
                editor.vignetteLayout.setVisibility(View.GONE);
            }
            editor.isEditing = false;
            editor.onMainMenu = false;
            editor.mainImage.setVisibility(View.GONE);
            // setVignetteImage sizes vignetteView to the bitmap's pixel size before the view is
            // shown.
            editor.setVignetteImage(editor.currentBitmap);
            editor.cropView.setVisibility(View.GONE);
            editor.vignetteView.setVisibility(View.VISIBLE);
            editor.animateViewSwap(editor.toolPanel, editor.vignetteLayout);
            editor.vignetteView.setImageBitmap(editor.currentBitmap);
            // Inverse of the intensity listener's progress * 2 - 100. Intensity 0 gives progress
            // 50. An odd intensity such as 31 gives 65, which the listener turns back into 30.
            editor.intensitySeekBar.setProgress((editor.vignetteView.getVignetteIntensity() + 100) / 2);
            float vignetteFeather = editor.vignetteView.getVignetteFeather();
            // A feather of 0.35 gives progress 35, which the feather listener maps back to 0.35.
            editor.featherSeekBar.setProgress((int) (vignetteFeather * 100.0F));
            editor.animateToolSwitch(editor.applyLayout, editor.doneLayout, 20);
            editor.hideToolPanels();
            editor.adjustSeekLayout.setVisibility(View.GONE);
        }
        if (id == R.id.photo_orientation_id) {
            editor.isEditing = false;
            editor.hideToolPanels();
            editor.hideAllPanels();
            // A mutable copy, so rotations change only orientationBitmap and back can drop it
            // without touching currentBitmap.
            editor.orientationBitmap = editor.currentBitmap.copy(Config.ARGB_8888, true);
            editor.onMainMenu = false;
            editor.animateViewSwap(editor.toolPanel, editor.orientationGallery);
            editor.animateToolSwitch(editor.applyLayout, editor.doneLayout, 8);
            editor.adjustSeekLayout.setVisibility(View.GONE);
        }
        if (id == R.id.photo_effect_id) {
            editor.isEditing = false;
            editor.hideToolPanels();
            editor.hideAllPanels();
            // With selectedEffect cleared, frame apply renders nothing until something sets it
            // again.
            selectedEffect = -1;
            editor.onMainMenu = false;
            editor.animateViewSwap(editor.toolPanel, editor.effectGallery);
            editor.animateToolSwitch(editor.applyLayout, editor.doneLayout, 1);
            // Effect mode gives mainSeekBar a range of 0 to 100 for the filter adjuster.
            editor.mainSeekBar.setMax(100);
            editor.adjustSeekLayout.setVisibility(View.GONE);
        }
        // A button id of 4 opens the frame gallery with title code 4.
        if (id == 4) {
            editor.isEditing = false;
            editor.hideToolPanels();
            editor.hideAllPanels();
            selectedEffect = -1;
            editor.onMainMenu = false;
            editor.animateViewSwap(editor.toolPanel, editor.frameGallery);
            editor.animateToolSwitch(editor.applyLayout, editor.doneLayout, 4);
            editor.adjustSeekLayout.setVisibility(View.GONE);
        }
        if (id == R.id.photo_border_id) {
            editor.isEditing = false;
            editor.hideToolPanels();
            editor.hideAllPanels();
            editor.onMainMenu = false;
            editor.animateViewSwap(editor.toolPanel, editor.borderGallery);
            editor.animateToolSwitch(editor.applyLayout, editor.doneLayout, 7);
            Bitmap previous = editor.borderBitmap;
            // borderBitmap is rebuilt from currentBitmap with the current width and color, so the
            // preview shows as soon as the tool opens.
            editor.borderBitmap = editor.addBorder(editor.currentBitmap, editor.borderWidth, editor.borderColor);
            editor.mainImage.setImageBitmap(editor.borderBitmap);
            editor.adjustSeekLayout.setVisibility(View.GONE);
            // The old preview is recycled only after mainImage shows the new one. The return skips
            // only the reset check, which this id cannot match.
            if (previous != null && !previous.isRecycled()) {
                previous.recycle();
                return;
            }
        }
        if (id == R.id.photo_reset_id) {
            editor.isEditing = false;
            editor.hideToolPanels();
            editor.hideAllPanels();
            editor.getResources().getString(R.string.photo_img_editor_alert_msg);
            // Reset asks for confirmation and leaves the outcome to ResetConfirmListener and
            // DismissPopupListener. onMainMenu is set at once, before any answer.
            AlertDialog.Builder builder = new AlertDialog.Builder(editor);
            builder.setTitle("Confirm");
            builder.setCancelable(true);
            builder.setNegativeButton("Continue", new DismissPopupListener(editor));
            builder.setPositiveButton("Reset", new ResetConfirmListener(editor));
            builder.create().show();
            editor.onMainMenu = true;
            editor.adjustSeekLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the four adjust buttons to adjust modes. The buttons reuse the rotate ids, in the same
     * order as the adjust titles: rotate_left is brightness (0), rotate_right is contrast (1),
     * rotate_horizontal is saturation (2) and rotate_vertical is sharpness (3). Other ids are
     * ignored.
     */
    public static void onAdjustClick(PhotoEditor editor, int id) {
        switch (id) {
            case R.id.rotate_left:
                editor.selectAdjustMode(0);
                break;
            case R.id.rotate_right:
                editor.selectAdjustMode(1);
                break;
            case R.id.rotate_horizontal:
                editor.selectAdjustMode(2);
                break;
            case R.id.rotate_vertical:
                editor.selectAdjustMode(3);
                break;
            default:
                break;
        }
    }

    /**
     * Render the current filter onto the image and make the result the current image.
     */
    public final void applyCurrentFilter() {
        // Kept so the replaced image can be recycled once the filtered one is in place.
        Bitmap previous = currentBitmap;
        try {
            currentBitmap = imageProcessor.getBitmapWithFilterApplied();
        } catch (OutOfMemoryError | Exception e) {
            // keep the previous image
        }
        mainImage.setImageBitmap(currentBitmap);
        // The filtered result becomes imageProcessor's image, so later renders start from it.
        imageProcessor.setImage(currentBitmap);
        // If rendering failed, previous equals currentBitmap, so the image on screen is not
        // recycled.
        if (previous != null && previous != currentBitmap && !previous.isRecycled()) {
            previous.recycle();
        }
    }

    /**
     * Recycles the committed and working bitmaps, cancels the six panel animations and strips the
     * view tree so drawables drop their view callbacks. The bitmap fields are set to null here, so
     * nothing may use them after this runs.
     */
    public void onDestroy() {
        super.onDestroy();

        //set all boolean flags to false
        isEditing = false;
        //release
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;

        }
        if (orientationBitmap != null && !orientationBitmap.isRecycled()) {
            orientationBitmap.recycle();
            orientationBitmap = null;
        }
        //release
        if (borderBitmap != null && !borderBitmap.isRecycled()) {
            borderBitmap.recycle();
            borderBitmap = null;
        }
        hideButtonAnim.cancel();
        rightLeftGalleryAnim.cancel();
        showButtonUpAnim.cancel();
        showButtonDownAnim.cancel();
        hideButtonUpAnim.cancel();
        showButtonAnim.cancel();
        releaseViews(findViewById(R.id.mainlayout));


    }

    /**
     * Walks the view tree depth first. Each view's background drops its callback, and each group
     * releases its children before removing them. An exception is printed and ends the walk below
     * the view where it happened.
     */
    public final void releaseViews(View view) {
        try {
            if (view.getBackground() != null)
                view.getBackground().setCallback(null);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    releaseViews(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Query the "_data" column of the given content uri.
     *
     * @return the file path, or null if nothing was found
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Return rotation angle based on the Image Orientation.
     *
     * @param path   Complete String Path to Image
     * @return a float value representing rotation angle in degrees
     */
    public final float getExifRotation(String path) {

        // Starts as 1, the value of ExifInterface.ORIENTATION_NORMAL. The read falls back to the
        // same value when the tag is missing.
        int orientation = 1;
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // An unreadable file gives 0, so the image loads without rotation.
            e.printStackTrace();
            return 0;
        }
        // Only the three pure rotation values map to an angle. Flip, transpose, transverse, normal
        // and unknown values all give 0, so no mirroring is ever applied.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90F;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180F;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270F;

            default:
                return 0F;
        }
    }
    /*
    Image Rotation and Flipping Effect
     */

    /**
     * Rotate the given Bitmap certain angle
     *
     * @param source The bitmap to be rotated
     * @param angle angle to rotate
     * @return rotated bitmap
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        // Rotating about the origin is enough, because Bitmap.createBitmap moves the transformed
        // result back into the new bitmap's bounds. For 90 or -90 degrees, width and height swap:
        // 800 x 600 becomes 600 x 800.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    //Flip the given bitmap
    //flip = 1 for vertical mirror
    //flip = 2 for horizontal mirror
    public Bitmap flipBitmap(Bitmap source, int flip) {
        Matrix matrix = new Matrix();
        // preScale(1, -1) mirrors top to bottom and preScale(-1, 1) mirrors left to right. As with
        // rotation, createBitmap repositions the mirrored result, so no translate is needed.
        if (flip == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (flip == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            // Any other flip value returns null, not the source.
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }
    /*
    Image Border Implementation
     */

    /**
     * Add Border of count pixels width and of the given color
     *
     * @param source
     *            The bitmap on which border is to be drawn
     * @param count
     *            Width of the border
     * @param color
     *            Color of the border
     * @return Bitmap with border drawn
     */
    public Bitmap addBorder(Bitmap source, int count, int color) {
        // The result is the same size as source. The whole canvas is filled with color, then the
        // source pixels inside an inset of count are copied to the same place, so the outer count
        // pixels on each side show the color. Example: 1000 x 800 with count 8 keeps Rect(8, 8,
        // 992, 792) from the source. If 2 * count reaches the width or the height, the rect is
        // empty and the result is solid color. source itself is not recycled.
        Bitmap dest = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint p = new Paint();
        Rect r = new Rect(count, count, source.getWidth() - count,
                source.getHeight() - count);
        new RectF(r);
        p.setAntiAlias(true);

        // The fill comes first so that the source pixels drawn next cover it everywhere except the
        // border strip. Reversing the two calls would paint the color over the whole image.
        canvas.drawColor(color);
        canvas.drawBitmap(source, r, r, p);

        return dest;
    }



    /**
     * Select the filter for the given effect index and value and hand it to the image processor.
     */
    public void applyImageEffect(int index, float value) {
        Log.v(logTag, "Inside applyImageEffects Effects:[" + index + "]");
        // FilterRenderer chooses the filter for index and value and reports it through the
        // listener. The indices used in this class are 20, 21, 22 and 23, all from the adjust seek
        // bar.
        FilterRenderer.applyFilter(index, value, this, new FilterRenderer.OnFilterChosenListener() {

            @Override
            public void onFilterChosen(GPUImageFilter filter) {
                // A filter is accepted unless one is already set and the new one is null. With
                // currentFilter set, a null choice changes nothing and imageProcessor keeps its
                // filter. With currentFilter null, even a null choice is stored.
                if (currentFilter == null || filter != null) {
                    //Set the global filter reference from filter renderer
                    currentFilter = filter;
                    imageProcessor.setFilter(filter);
                    //Change current Filter State
                    filterState = new FilterRenderer.FilterRendererState(currentFilter);
                }
            }
        });
    }

    /**
     * This Callback is invoked when Color Picker Select Operation is completed.
     * This will update border color when OK was pressed in Dialog
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        Log.d(logTag, "onColorSelected() called with: dialogId = [" + dialogId + "], color = [" + color + "]");
        // Only dialog id 0 is handled, as the border color. Other ids are logged and ignored.
        switch (dialogId) {
            case 0: {

                borderColor = color;

                // The preview is rebuilt from currentBitmap with the current borderWidth, so the
                // new color shows at once. Apply still has to copy it into currentBitmap.
                borderBitmap = addBorder(currentBitmap, borderWidth, color);
                mainImage.setImageBitmap(borderBitmap);

            }
            break;
        }
    }

    /**
     * Sizes vignetteView to the bitmap's pixel width and height and shows the bitmap; a null
     * bitmap leaves the view unchanged. The cast requires vignetteView's layout params to be
     * RelativeLayout.LayoutParams. Example: a 1080 x 810 image makes the view 1080 x 810 pixels.
     */
    public final void setVignetteImage(Bitmap bitmap) {
        if (bitmap != null) {
            RelativeLayout.LayoutParams vignetteLayoutParams = (RelativeLayout.LayoutParams) vignetteView
                    .getLayoutParams();
            vignetteLayoutParams.height = bitmap.getHeight();
            vignetteLayoutParams.width = bitmap.getWidth();
            vignetteView.setImageBitmap(bitmap);
            vignetteView.setLayoutParams(vignetteLayoutParams);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        Log.d(logTag, "onDialogDismissed() called with: dialogId = [" + dialogId + "]");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    /**
     * Read the image uri, the tool titles, the editor mode and the resolution from the intent.
     */
    public static void readIntentData(PhotoEditor editor) {
        Intent intent = editor.getIntent();

        editor.imageUri = intent.getData();
        Log.v(editor.logTag, "Image uri:" + editor.imageUri);

        editor.toolTitles = intent.getStringArrayExtra("tool_title");
        editor.editorMode = intent.getStringExtra("editor_mode");
        // Falls back to displayWidth when the extra is absent. onCreate sets displayWidth before
        // LoadImageTask runs, so the fallback is the screen width in pixels.
        editor.maxResolution = intent.getIntExtra("picresolution", editor.displayWidth);

    }

    /**
     * Compute size of image to be loaded on the screen. The longer side of the image
     * is set to the given resolution and the other side follows the aspect ratio.
     *
     * @param path  complete string path to image
     * @param resolution resolution of the longer side
     */
    public final void computeTargetSize(final String path, float resolution) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Only the bounds are read, so no pixel memory is allocated in this pass.
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, bmOptions);
        // Example: a 4000 x 3000 image with resolution 1080 has aspect 1.333, takes the landscape
        // branch and gets 1080 x 810. A 3000 x 4000 image takes the other branch and gets 810 x
        // 1080.
        float aspect = (float) bmOptions.outWidth / bmOptions.outHeight;
        float height;
        // A square image has aspect exactly 1, so it takes the second branch, and width and height
        // both equal resolution.
        if (aspect > 1.0F) {
            // Image is Landscape
            height = resolution / aspect;
        } else {
            // Image is Portrait or Square
            height = resolution;
            resolution = aspect * resolution;
        }
        // The casts truncate toward zero, so a fractional result such as 749.99 becomes 749.
        targetWidth = (int) resolution;
        targetHeight = (int) height;
    }




    /**
     * Save the input bitmap to folder. Please note that this must be final resolution
     * image
     *
     * @return always true
     */
    public boolean saveBitmap(String tempFileName, Bitmap bitmap) {

        String filepath = Environment.getExternalStorageDirectory().toString() + File.separator;
        File storagePath = new File(filepath);
        storagePath.mkdirs();
        // Editor mode ignores tempFileName and names the file from the current time, to the
        // second, under a folder in external storage. Two saves in the same second therefore share
        // a name, and the later one replaces the earlier.
        if ("editor".equalsIgnoreCase(editorMode)) {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/picjoincollage");
            myDir.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "picjoincollage" + timeStamp + ".jpg";
            StringBuilder filePathBuilder = new StringBuilder(myDir.toString()).append(File.separator).append(imageFileName);
            savePath = filePathBuilder.toString();
        } else if ("grid".equalsIgnoreCase(editorMode)) {
            StringBuilder gridPathBuilder = new StringBuilder(filepath).append(File.separator).append(tempFileName).append(".jpg");
            savePath = gridPathBuilder.toString();
        }

        Log.v(logTag, "saveBitmapResult File Save Path:" + savePath);
        File myFile = new File(savePath);
        boolean exists = myFile.exists();
        String[] scanPaths = null;
        try {
            if (exists) {
                myFile.delete();
            }
            // Any file already at the path is deleted first, so each save writes a fresh file.
            myFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(myFile);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            // Writes a JPEG at quality 90. Closing the buffered stream flushes the data to the
            // file.
            bitmap.compress(CompressFormat.JPEG, 90, bos);
            bos.close();
            // scanPaths stays null when writing fails, and scanFile is still called with it.
            scanPaths = new String[1];
            scanPaths[0] = myFile.toString();
        } catch (NullPointerException e) {
            // A partial file is removed, so callers that check it exists see the failure.
            myFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
            myFile.delete();

        }

        // The media scanner is told about the saved file, and MediaScanListener receives its
        // callback.
        MediaScannerConnection.scanFile(this, scanPaths, null, new MediaScanListener(this));

        // The return value does not report failure, so callers test whether the file at savePath
        // exists, as onClick does.
        return true;
    }

    /**
     * Load a scaled and rotated bitmap from the given path.
     *
     * @param path
     * @param rotation
     * @return the scaled bitmap, or null if the file was not found
     */

    public Bitmap loadScaledBitmap(String path, float rotation) {
        BitmapFactory.Options opts;
        int inputWidth, inputHeight;
        int reqWidth, reqHeight;
        int scale;

        try {
            opts = new BitmapFactory.Options();
            // The first pass reads only the image size, so nothing is allocated yet.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(new FileInputStream(path), null, opts);
            inputWidth = opts.outWidth;
            inputHeight = opts.outHeight;
            reqWidth = targetWidth;
            reqHeight = targetHeight;
            scale = 1;
        } catch (FileNotFoundException e) {
            // A missing file returns null before any decoding.
            return null;
        }

        // Increase the sample size (scale) by 2 until half the input width is not larger than the target width
        while (true) {
            // Example: a 4000 x 3000 file with target 1080 x 810. Half of 4000 is 2000, which is
            // more than 1080, so the width halves to 2000, the height to 1500 and the scale to 2.
            // Half of 2000 is 1000, which is at most 1080, so the file is decoded at sample size
            // 2.
            int halfWidth = inputWidth / 2;
            if (halfWidth <= reqWidth) {
                // The scale factors are taken against the halved size, which follows the
                // sample-size decode. In the example, 1080 / 2000 = 0.54 and 810 / 1500 = 0.54,
                // giving exactly 1080 x 810.
                final float scaleW = (float) reqWidth / inputWidth;
                final float scaleH = (float) reqHeight / inputHeight;
                opts.inJustDecodeBounds = false;
                opts.inDither = false;
                opts.inSampleSize = scale;
                // inScaled false keeps the decoder from applying density scaling, so only
                // inSampleSize and the matrix set the final size.
                opts.inScaled = false;
                // Decode downsampled bitmap
                opts.inPreferredConfig = Config.ARGB_8888;
                try {
                    Bitmap fullBitmap = BitmapFactory.decodeStream(new FileInputStream(path), null, opts);
                    // A file the decoder cannot read gives null.
                    if (fullBitmap == null) return null;
                    // Create the matrix transform of the bitmap for scaling and rotation
                    Matrix transformMatrix = new Matrix();
                    transformMatrix.postScale(scaleW, scaleH);
                    // Rotation comes after scaling, so with an EXIF angle of 90 the 1080 x 810
                    // result ends up 810 x 1080.
                    transformMatrix.postRotate(rotation);

                    return Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(),
                            fullBitmap.getHeight(), transformMatrix, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Width and height are halved together with the sample size, but only the width is
            // compared with the target.
            inputHeight /= 2;
            scale *= 2;
            inputWidth = halfWidth;
        }
    }

    /**
     * Loads the image named by the intent. onPreExecute shows a blocking progress dialog and reads
     * the intent. doInBackground resolves imageUri to a path or a stream and decodes a scaled
     * bitmap into currentBitmap. onPostExecute then either builds the tool buttons and galleries,
     * or shows a toast and finishes the activity; loadSuccess carries the outcome from the
     * background step to onPostExecute.
     */
    public class LoadImageTask extends AsyncTask<Void, Object, Void> {

        /**
         * Shown in onPreExecute and dismissed on both outcomes of onPostExecute.
         */
        public ProgressDialog progress;

        /**
         * Stays false unless doInBackground produced a non-null bitmap.
         */
        public Boolean loadSuccess = false;

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progress = ProgressDialog.show(PhotoEditor.this, "", "Please wait while we load...");
            progress.setCancelable(false);
            // Reading the intent here, on the main thread before doInBackground, makes imageUri,
            // toolTitles and maxResolution ready for the background step.
            readIntentData(PhotoEditor.this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (imageUri == null) {
                loadSuccess = false;
                return null;
            }

            // This first resolution only feeds imagePath. The bitmap is decoded from the second
            // resolution below.
            Uri uri = imageUri;
            String path;
            if (DocumentsContract.isDocumentUri(PhotoEditor.this, uri)) {
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // An external storage document id has the form volume:relative/path, and only
                    // the primary volume is mapped here. For example, primary:DCIM/a.jpg becomes
                    // the external storage root plus /DCIM/a.jpg.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    } else {
                        path = null;
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    // A numeric downloads document id becomes the row id on the public downloads
                    // uri; any other id (such as "raw:..." or "msf:...") leaves the path null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(documentId));
                        path = getDataColumn(PhotoEditor.this, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id has the form type:rowid, such as image:42. The row id is
                    // looked up with _id=? in the image, video or audio table for that type.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    Uri contentUri = "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                    path = getDataColumn(PhotoEditor.this, contentUri, "_id=?", new String[]{split[1]});
                } else {
                    path = null;
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // For the photos provider, the last path segment of the uri is used as the
                    // path.
                    path = uri.getLastPathSegment();
                } else {
                    path = getDataColumn(PhotoEditor.this, uri, null, null);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            } else {
                path = null;
            }
            imagePath = path;

            // Second resolution. It covers the same providers as above, adds a search of other
            // storage volumes for non-primary ids, and detects the docs storage authority. This
            // result decides how the bitmap is decoded.
            Uri sourceUri = imageUri;
            if (sourceUri != null) {
                String sourcePath;
                //Code to check if file is from google drive
                boolean isFromGoogleDrive = false;
                if (DocumentsContract.isDocumentUri(PhotoEditor.this, sourceUri)) {
                    if ("com.android.externalstorage.documents".equals(sourceUri.getAuthority())) {
                        String[] split = DocumentsContract.getDocumentId(sourceUri).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            sourcePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        } else {
                            // Look for the file on all known storage volumes
                            Pattern slash = Pattern.compile("/");
                            HashSet<String> storageDirs = new HashSet<>();
                            String externalStorage = System.getenv("EXTERNAL_STORAGE");
                            String secondaryStorage = System.getenv("SECONDARY_STORAGE");
                            String emulatedTarget = System.getenv("EMULATED_STORAGE_TARGET");
                            // Without EMULATED_STORAGE_TARGET, the primary volume is
                            // EXTERNAL_STORAGE, or /storage/sdcard0 if that is unset. With it, the
                            // numeric user folder at the end of the external storage path is
                            // appended, so a path ending in /0 gives the emulated target plus /0.
                            if (TextUtils.isEmpty(emulatedTarget)) {
                                if (!TextUtils.isEmpty(externalStorage)) {
                                    storageDirs.add(externalStorage);
                                } else {
                                    storageDirs.add("/storage/sdcard0");
                                }
                            } else {
                                String[] folders = slash.split(Environment.getExternalStorageDirectory().getAbsolutePath());
                                String lastFolder = folders[folders.length - 1];
                                boolean isDigit = false;
                                try {
                                    // Parsed only to test whether the last folder is a number; the
                                    // number itself is not used.
                                    Integer.valueOf(lastFolder);
                                    isDigit = true;
                                } catch (NumberFormatException e) {
                                    // not a user id folder
                                }
                                if (!isDigit) {
                                    lastFolder = "";
                                }
                                if (TextUtils.isEmpty(lastFolder)) {
                                    storageDirs.add(emulatedTarget);
                                } else {
                                    storageDirs.add(emulatedTarget + File.separator + lastFolder);
                                }
                            }
                            if (!TextUtils.isEmpty(secondaryStorage)) {
                                // SECONDARY_STORAGE can list several volumes separated by the path
                                // separator, and each becomes a candidate directory.
                                Collections.addAll(storageDirs, secondaryStorage.split(File.pathSeparator));
                            }
                            String[] dirs = storageDirs.toArray(new String[storageDirs.size()]);
                            sourcePath = null;
                            // Every candidate is tested and the loop does not stop at a match.
                            // When the file exists on more than one volume, the last one in the
                            // set's iteration order wins; with no match, sourcePath stays null.
                            for (int i = 0; i < dirs.length; i++) {
                                if (new File(dirs[i] + "/" + split[1]).exists()) {
                                    sourcePath = dirs[i] + "/" + split[1];
                                }
                            }
                        }
                    } else if ("com.android.providers.downloads.documents".equals(sourceUri.getAuthority())) {
                        String documentId = DocumentsContract.getDocumentId(sourceUri);
                        try {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(documentId));
                            sourcePath = getDataColumn(PhotoEditor.this, contentUri, null, null);
                        } catch (NumberFormatException e) {
                            sourcePath = null;
                        }
                    } else if ("com.android.providers.media.documents".equals(sourceUri.getAuthority())) {
                        String[] split = DocumentsContract.getDocumentId(sourceUri).split(":");
                        String type = split[0];
                        Uri contentUri = "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                        sourcePath = getDataColumn(PhotoEditor.this, contentUri, "_id=?", new String[]{split[1]});
                    } else if ("com.google.android.apps.docs.storage".equals(sourceUri.getAuthority())) {
                        Log.d("TAG", "Inside Google Drive Flag True");
                        isFromGoogleDrive = true;
                        sourcePath = null;
                    } else {
                        sourcePath = null;
                    }
                } else if ("content".equalsIgnoreCase(sourceUri.getScheme())) {
                    sourcePath = getDataColumn(PhotoEditor.this, sourceUri, null, null);
                } else if ("file".equalsIgnoreCase(sourceUri.getScheme())) {
                    sourcePath = sourceUri.getPath();
                } else {
                    sourcePath = null;
                }

                Bitmap loadedBitmap;
                // Stream branch: the whole image is decoded at full size, then scaled so its
                // longer side equals maxResolution, with no EXIF rotation. Example: 3000 x 2000
                // with maxResolution 1080 has aspect 1.5 and becomes 1080 x 720, a scale of 0.36
                // on both axes.
                if ("com.google.android.apps.docs.storage.legacy".equals(sourceUri.getAuthority()) || isFromGoogleDrive) {
                    try {
                        Log.d("TAG", "Inside Google Drive Flag try block");
                        InputStream inputStream = getContentResolver().openInputStream(sourceUri);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;
                        Bitmap originalImage = BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        int sourceWidth = originalImage.getWidth();
                        int sourceHeight = originalImage.getHeight();
                        float width = sourceWidth;
                        float height = sourceHeight;
                        float aspect = width / height;
                        float newWidth;
                        float newHeight;
                        if (aspect > 1.0F) {
                            // Image is Landscape
                            newWidth = maxResolution;
                            newHeight = newWidth / aspect;
                        } else {
                            // Image is Portrait or Square
                            newHeight = maxResolution;
                            newWidth = aspect * newHeight;
                        }
                        targetWidth = (int) newWidth;
                        targetHeight = (int) newHeight;

                        // Create the matrix transform of the bitmap for scaling
                        Matrix matrix = new Matrix();
                        matrix.postScale(targetWidth / width, targetHeight / height);
                        // Create bitmap using matrix
                        loadedBitmap = Bitmap.createBitmap(originalImage, 0, 0, sourceWidth, sourceHeight, matrix, false);
                    } catch (Exception e) {
                        Log.d("TAG", "Inside Google Drive Flag catch block");
                        e.printStackTrace();
                        // Any failure in the stream branch, including a null decode result, leaves
                        // loadedBitmap null, so loading is reported as failed.
                        loadedBitmap = null;
                    }
                } else {
                    Log.d("TAG", "Not from google drive");
                    // File branch: the EXIF angle is read first, then computeTargetSize sets
                    // targetWidth and targetHeight, which loadScaledBitmap needs. These three
                    // calls must stay in this order. The target is computed on the unrotated size,
                    // and the rotation is applied afterwards.
                    if (sourcePath != null) {
                        //Check image orientation using EXIF data
                        exifRotation = getExifRotation(sourcePath);
                        computeTargetSize(sourcePath, maxResolution);//Resize Bitmap to get Optimized image size
                        loadedBitmap = loadScaledBitmap(sourcePath, exifRotation.floatValue());
                    } else {
                        loadedBitmap = null;
                    }
                }
                // Written on the background thread and read by onPostExecute after doInBackground
                // returns.
                currentBitmap = loadedBitmap;
                if (currentBitmap != null) {
                    loadSuccess = true;
                }
            }
            return null;

        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(Void result) {

            // The gallery area is shown on both outcomes.
            galleryLayout.setVisibility(View.VISIBLE);
            Toast toast;
            if (loadSuccess) {
                // A bitmap of 5 pixels or less on either side counts as unsupported and falls
                // through to the not-supported toast. A failed load takes the else branch, which
                // shows a different message.
                if (currentBitmap != null && currentBitmap.getHeight() > 5 && currentBitmap.getWidth() > 5) {

                    mainImage.setImageBitmap(currentBitmap);
                    // imageProcessor starts from the loaded image, so filters render from it.
                    imageProcessor.setImage(currentBitmap);

                    // One tool button per title, in intent order. A title that matches none of the
                    // names below still gets a button, left as inflated, and that button is added
                    // to toolPanel.
                    for (final String toolTitle : toolTitles) {

                        View toolItem = getLayoutInflater().inflate(R.layout.activity_photo_editor_crop_layout, null);
                        Button tool = toolItem.findViewById(R.id.btn_image);
                        // Every tool button gets the same kind of listener; the id set below is
                        // what tells the tools apart.
                        tool.setOnClickListener(new OptionClickListener(PhotoEditor.this, tool));
                        if ("CROP".equalsIgnoreCase(toolTitle)) {
                            tool.setText(getString(R.string.photo_edit_crop));
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_crop), null, null);
                            tool.setId(R.id.photo_crop_id);
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));

                            // crops, imgArray and cropIdarray are parallel arrays indexed by
                            // cropPosition, so an entry added to one must go into all three at the
                            // same index. crops.length drives the loop.
                            String[] crops = {"Free", "1:1", "2:1", "1:2", "3:2", "5:4", "7:5", "16:9"};
                            final int imgArray[] = {R.drawable.ic_crop_free, R.drawable.ic_crop_square, R.drawable.ic_crop_lanscape, R.drawable.ic_crop_portrait, R.drawable.ic_crop_3_2, R.drawable.ic_crop_5_4, R.drawable.ic_crop_7_5, R.drawable.ic_crop_16_9};
                            final int cropIdarray[] = {R.id.photo_crop_free, R.id.photo_crop_1_1, R.id.photo_crop_2_1, R.id.photo_crop_1_2, R.id.photo_crop_3_2, R.id.photo_crop_5_4, R.id.photo_crop_7_5, R.id.photo_crop_16_1};
                            int cropLength = crops.length;
                            for (int cropPosition = 0; cropPosition < cropLength; cropPosition++) {

                                View cropview = getLayoutInflater().inflate(R.layout.activity_photo_editor_crop_free_layout, null);
                                Button crop = cropview.findViewById(R.id.crop_btn);
                                crop.setOnClickListener(new CropRatioClickListener(PhotoEditor.this, crop));

                                crop.setId(cropIdarray[cropPosition]);
                                crop.setText(crops[cropPosition]);
                                crop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(imgArray[cropPosition]), null, null);
                                crop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                crop.setTextColor(getResources().getColor(R.color.text_color_grey));
                                cropGallery.addView(cropview);


                            }

                        }

                        if ("ORIENTATION".equalsIgnoreCase(toolTitle)) {
                            tool.setText(getString(R.string.photo_edit_orientation));
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_screen_rotation), null, null);
                            tool.setId(R.id.photo_orientation_id);
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));

                            int[] imgArray = {R.drawable.ic_rotate_left, R.drawable.ic_rotate_right, R.drawable.ic_flip_horizontal, R.drawable.ic_flip_vertical};
                            String[] orientationTitle = {"Left", "Right", "Horizontal", "Vertical"};
                            // These are the ids onOrientationClick switches on, in the order left,
                            // right, horizontal flip, vertical flip.
                            int[] orientationIdarr = {R.id.rotate_left, R.id.rotate_right, R.id.rotate_horizontal, R.id.rotate_vertical};
                            int ormLength = orientationTitle.length;
                            for (int ormPosition = 0; ormPosition < ormLength; ormPosition++) {

                                View orientationView = getLayoutInflater().inflate(R.layout.activity_photo_editor_border_layout, null);
                                Button orientationImage = orientationView.findViewById(R.id.border_btn);

                                orientationImage.setOnClickListener(new OrientationClickListener(PhotoEditor.this));
                                orientationImage.setId(orientationIdarr[ormPosition]);
                                orientationImage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(imgArray[ormPosition]), null, null);
                                orientationImage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                orientationImage.setTextColor(getResources().getColor(R.color.text_color_grey));
                                orientationImage.setText(orientationTitle[ormPosition]);
                                orientationGallery.addView(orientationView);


                            }

                        }

                        if ("EFFECTS".equalsIgnoreCase(toolTitle)) {
                            Bitmap thumbnail;

                            if (currentBitmap == null) {
                                thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.ic_filter);
                            } else {
                                // mainImage is measured and laid out at its unconstrained size so
                                // that its drawing cache can be built even before the screen lays
                                // it out.
                                mainImage.setDrawingCacheEnabled(true);
                                mainImage.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                                mainImage.layout(0, 0, mainImage.getMeasuredWidth(), mainImage.getMeasuredHeight());
                                mainImage.buildDrawingCache(true);

                                Bitmap returnedBitmap = Bitmap.createBitmap(mainImage.getDrawingCache());
                                mainImage.setDrawingCacheEnabled(false);
                                if (returnedBitmap != null) {
                                    //Create a smaller bitmap for thumbnail view

                                    int reqWidth = displayWidth / 8;

                                    // The thumbnail side is one eighth of the screen width but at
                                    // least 60 pixels. A width of 1080 gives 135; a width of 400
                                    // gives 50, which is raised to 60.
                                    if (reqWidth < 60) {

                                        reqWidth = 60;
                                    }
                                    int width = returnedBitmap.getWidth();
                                    int height = returnedBitmap.getHeight();

                                    // Both sides are scaled to reqWidth, so the thumbnail is
                                    // square and does not keep the image's aspect ratio.
                                    float scaleWidth = (float) reqWidth / width;
                                    float scaleHeight = (float) reqWidth / height;

                                    // Create the matrix transform of the bitmap for scaling
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scaleWidth, scaleHeight);
                                    // Create bitmap using matrix
                                    thumbnail = Bitmap.createBitmap(returnedBitmap, 0, 0, width, height, matrix, false);
                                } else {
                                    thumbnail = null;
                                }


                            }
                            tool.setText(getString(R.string.photo_edit_effect));
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_filter), null, null);
                            tool.setId(R.id.photo_effect_id);
                            if (thumbnail != null && !thumbnail.isRecycled()) {
                                thumbnail.recycle();
                            }
                        }
                        if ("BORDER".equalsIgnoreCase(toolTitle)) {
                            tool.setText(getString(R.string.photo_edit_border));
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_border_all), null, null);
                            tool.setId(R.id.photo_border_id);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                            int[] imgArray = {R.drawable.ic_color_lens, R.drawable.ic_border_all};
                            String[] borderitems = {"Color", "Width"};
                            // Items, icons and ids are parallel arrays of two, indexed by
                            // borderposition.
                            int[] borderItemids = {R.id.border_select_id, R.id.border_color_id};
                            int borderLength = borderitems.length;
                            for (int borderposition = 0; borderposition < borderLength; borderposition++) {

                                View borderView = getLayoutInflater().inflate(R.layout.activity_photo_editor_border_layout, null);
                                Button borderButton = borderView.findViewById(R.id.border_btn);
                                borderButton.setOnClickListener(new BorderClickListener(PhotoEditor.this, borderButton));
                                borderButton.setId(borderItemids[borderposition]);
                                borderButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(imgArray[borderposition]), null, null);
                                borderButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                borderButton.setTextColor(getResources().getColor(R.color.text_color_grey));
                                borderButton.setText(borderitems[borderposition]);

                                borderGallery.addView(borderView);

                            }
                        }
                        if ("VIGNETTE".equalsIgnoreCase(toolTitle)) {
                            tool.setText(R.string.photo_edit_vignette);
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_vignette), null, null);
                            tool.setId(R.id.photo_vignette_id);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            // The vignette view is sized to the loaded image here, before the
                            // vignette tool is opened.
                            setVignetteImage(currentBitmap);

                        }

                        if ("HDR".equalsIgnoreCase(toolTitle)) {
                            tool.setText(R.string.photo_edit_hdr);
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_hdr), null, null);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tool.setId(R.id.photo_hdr_id);
                        }
                        if ("ADJUST".equalsIgnoreCase(toolTitle)) {
                            tool.setText(R.string.photo_edit_adjust);
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_adjust), null, null);
                            tool.setId(R.id.photo_adjust_id);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                            int[] imgArray = {R.drawable.ic_brightness, R.drawable.ic_tonality, R.drawable.ic_tilt, R.drawable.ic_triangle};
                            String[] adjustTitle = {"Brightness", "Contrast", "Saturation", "Sharpness"};
                            // The adjust buttons reuse the four rotate ids. onAdjustClick maps
                            // them, in this order, to brightness, contrast, saturation and
                            // sharpness.
                            int[] adjustIdarr = {R.id.rotate_left, R.id.rotate_right, R.id.rotate_horizontal, R.id.rotate_vertical};
                            int adjustLength = adjustTitle.length;
                            for (int adjustPosition = 0; adjustPosition < adjustLength; adjustPosition++) {

                                View adjustView = getLayoutInflater().inflate(R.layout.activity_photo_editor_border_layout, null);
                                Button adjustButton = adjustView.findViewById(R.id.border_btn);

                                adjustButton.setOnClickListener(new AdjustClickListener(PhotoEditor.this, adjustButton));
                                adjustButton.setId(adjustIdarr[adjustPosition]);
                                adjustButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(imgArray[adjustPosition]), null, null);
                                adjustButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                adjustButton.setTextColor(getResources().getColor(R.color.text_color_grey));
                                adjustButton.setText(adjustTitle[adjustPosition]);
                                adjustGallery.addView(adjustView);


                            }

                        }

                        if ("Stickers".equalsIgnoreCase(toolTitle)) {
                            tool.setText(R.string.photo_edit_stickers);
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_emoji), null, null);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tool.setId(R.id.photo_sticker_id);
                        }
                        if ("RESET".equalsIgnoreCase(toolTitle)) {
                            tool.setText(getString(R.string.photo_edit_reset));
                            tool.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_replay), null, null);
                            tool.setTextColor(getResources().getColor(R.color.text_color_grey));
                            tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tool.setId(R.id.photo_reset_id);

                        }


                        toolPanel.addView(toolItem);
                    }

                    // The success path ends here, before the failure toast code below.
                    progress.dismiss();
                    super.onPostExecute(result);
                    return;

                }
                toast = Toast.makeText(getApplicationContext(), R.string.photo_not_support_image, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(getApplicationContext(), R.string.photo_un_support, Toast.LENGTH_SHORT);
            }
            toast.show();
            // Both failure cases close the editor with a fade-out after the toast.
            PhotoEditor.this.finish();
            overridePendingTransition(0, android.R.anim.fade_out);
            progress.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Plays hideButtonAnim on viewHide; when it ends, hides viewHide and slides viewShow in with
     * rightLeftGalleryAnim. Both animations are shared fields, and setAnimationListener replaces
     * any earlier listener, so when swaps overlap only the latest swap's end step runs. viewHide
     * is set visible at the start so that the hide animation can be seen.
     */
    @SuppressLint("WrongConstant")
    public void animateViewSwap(final View viewHide, final View viewShow) {
        viewHide.startAnimation(hideButtonAnim);
        hideButtonAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewHide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewHide.setVisibility(View.GONE);
                viewShow.startAnimation(rightLeftGalleryAnim);
                viewShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Plays showButtonUpAnim on viewHide and the title. When it ends, viewHide is hidden, viewShow
     * is shown, showButtonDownAnim plays on both the title and viewShow, and the title is set from
     * effectMode. The listener on the shared showButtonUpAnim is replaced on every call. Codes 1
     * to 9, 20, 40, 51 to 54 and 90 each pick a title; any other code falls back to the editor
     * title, the same as 9.
     */
    @SuppressLint("WrongConstant")
    public void animateToolSwitch(final View viewShow, final View viewHide, final int effectMode) {
        viewHide.startAnimation(showButtonUpAnim);
        editorTitle.startAnimation(showButtonUpAnim);
        showButtonUpAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                editorTitle.startAnimation(showButtonDownAnim);
                viewHide.setVisibility(View.GONE);
                viewShow.setVisibility(View.VISIBLE);
                viewShow.startAnimation(showButtonDownAnim);
                // Update the title for the selected tool
                switch (effectMode) {
                    case 1:
                        editorTitle.setText(getString(R.string.photo_edit_effect));
                        break;

                    case 2:
                        editorTitle.setText(getString(R.string.photo_edit_crop));
                        break;

                    case 3:
                        editorTitle.setText(getString(R.string.photo_edit_vintage));
                        break;

                    case 4:
                        editorTitle.setText(getString(R.string.photo_edit_frame));
                        break;

                    case 5:
                        editorTitle.setText(getString(R.string.photo_edit_overlay));
                        break;

                    case 6:
                        editorTitle.setText(getString(R.string.photo_edit_reset));
                        break;

                    case 7:
                        editorTitle.setText(getString(R.string.photo_edit_border));
                        break;

                    case 8:
                        editorTitle.setText(getString(R.string.photo_edit_orientation));
                        break;

                    case 9:
                        editorTitle.setText(getString(R.string.photo_edit_editor));
                        break;


                    case 20:
                        editorTitle.setText(getString(R.string.photo_apply_vignette));
                        break;

                    case 40:
                        editorTitle.setText(R.string.photo_adjust_image);
                        break;

                    case 51:
                        editorTitle.setText(R.string.photo_brightness);
                        break;

                    case 52:
                        editorTitle.setText(R.string.photo_contrast);
                        break;

                    case 53:
                        editorTitle.setText(R.string.photo_saturation);
                        break;
                    case 54:
                        editorTitle.setText(R.string.photo_sharpness);
                        break;
                    case 90:
                        editorTitle.setText(R.string.photo_add_stickers);
                        break;
                    default:
                        editorTitle.setText(getString(R.string.photo_edit_editor));
                        break;

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Prepare Filter Rendering Class and get the Thumbnails from all Filters.
     */
    public class EffectThumbnailTask extends
            AsyncTask<Void, Object, Void> {
        /**
         * One bitmap per filter, in the same order as FilterRenderer.filters.items, so the adapter
         * can pair them by position.
         */
        public ArrayList<Bitmap> thumbnails;
        public Bitmap effectPreview;
        public final PhotoEditor editor = PhotoEditor.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            thumbnails = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int position = 0; position < FilterRenderer.filters.items
                    .size(); position++) {
                FilterRenderer.FilterType item = FilterRenderer.filters.items
                        .get(position);

                // Every filter renders through the separate thumbnailProcessor onto the same
                // sample bitmap, so imageProcessor and the user's image are untouched.
                thumbnailProcessor.setFilter(FilterRenderer.createFilter(
                        PhotoEditor.this, item));
                thumbnails.add(thumbnailProcessor.getBitmapWithFilterApplied(thumbnailBitmap));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            FilterThumbAdapter adapter = new FilterThumbAdapter(
                    PhotoEditor.this, FilterRenderer.filters,
                    thumbnails);
            effectRecycler.setAdapter(adapter);
            // Taps on thumbnails are reported through FilterResultCallback, which receives this
            // task.
            adapter.listener = new FilterResultCallback(EffectThumbnailTask.this);

        }
    }

    /**
     * Sets up the screen in a fixed order: window flags, an OpenGL ES 2 check that closes the
     * editor when it fails, screen size, view lookups, the image load task, animations, the
     * sticker picker, the filter list and thumbnails, and the seek bar listeners. LoadImageTask
     * can start before the animations are loaded because its onPostExecute runs on the main thread
     * only after onCreate returns. AsyncTask.execute runs tasks one after another by default, so
     * EffectThumbnailTask's background work follows LoadImageTask's.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {

        // requestWindowFeature must run before the content view is set, which is why it precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_editor);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        Typeface.createFromAsset(getAssets(), "font1.otf");

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = manager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0, which GPUImage needs.
        boolean supportsGlEs20 = configurationInfo.reqGlEsVersion >= 0x20000;

        if (!supportsGlEs20) {
            Toast.makeText(getApplicationContext(), R.string.photo_not_support, Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so setup stops here before GPUImage needs
            // OpenGL ES 2.
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
            return;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;
        stickerViews = new ArrayList<>();

        Log.v("TAG", new StringBuilder().append("Inside ImageEditor: Display Width: ").append(displayWidth).append(" Display Height: ").append(displayHeight).toString());
        // Default limit for the longer side of the loaded image. readIntentData replaces it with
        // the picresolution extra when that extra is present.
        maxResolution = displayWidth;

        toolPanel = findViewById(R.id.btn_gallery);
        toolPanel.setVisibility(View.VISIBLE);

        thumbnailProcessor = new GPUImage(this);
        thumbnailBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumbnail);
        doneLayout = findViewById(R.id.pic_done_layout);
        applyLayout = findViewById(R.id.pic_apply_layout);
        galleryLayout = findViewById(R.id.gallery_layout);
        stickerLayout = findViewById(R.id.stickerlyt);
        galleryLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
        applyLayout.setVisibility(View.GONE);
        effectGallery = findViewById(R.id.effect_gallery);
        frameGallery = findViewById(R.id.frame_gallery);
        cropGallery = findViewById(R.id.crop_gallery);
        borderGallery = findViewById(R.id.border_gallery);
        adjustGallery = findViewById(R.id.adjust_gallery);
        cropView = findViewById(R.id.pic_CropImageView);
        orientationGallery = findViewById(R.id.orientation_gallery);
        orientationGallery.setVisibility(View.GONE);
        cropView.setGuidelines(1);
        cropView.setImageResource(0);
        cropView.setVisibility(View.GONE);
        vignetteView = findViewById(R.id.vignette);
        stickerPanel = findViewById(R.id.sticker_lyt);
        vignetteView.setVisibility(View.GONE);
        frameGallery.setVisibility(View.GONE);
        effectGallery.setVisibility(View.GONE);
        borderGallery.setVisibility(View.GONE);
        cropGallery.setVisibility(View.GONE);
        //Initialize Seekbar for border and see its progress
        mainSeekBar = findViewById(R.id.pic_seekbar);

        editorTitle = findViewById(R.id.pic_txteditor);
        editorTitle.setTextColor(getResources().getColor(R.color.text_color_grey));
        editorTitle.setText(R.string.photo_editor);

        applyText = findViewById(R.id.pic_apply_txt);
        applyText.setTextColor(getResources().getColor(R.color.text_color_grey));
        seekBarLayout = findViewById(R.id.seekbarlayout);
        vignetteLayout = findViewById(R.id.vigenette_lyt);
        adjustSeekLayout = findViewById(R.id.adj_seek_lyt);
        seekBarLayout.setVisibility(View.GONE);


        mainImage = findViewById(R.id.iv_imagemaker);
        doneLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        imageProcessor = new GPUImage(this);
        new GPUImageContrastFilter(1.2f);
        new GPUImageBrightnessFilter();
        new GPUImageSharpenFilter();
        new GPUImageSaturationFilter(1.0f);
        new LoadImageTask().execute();
        doneButton = findViewById(R.id.imgeditor_done);
        doneButton.setOnClickListener(this);


        //Animation for showing the all tools from on direction to another direction
        hideButtonAnim = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims);
        rightLeftGalleryAnim = AnimationUtils.loadAnimation(this,
                R.anim.rightleft_gallery_anims);
        showButtonUpAnim = AnimationUtils.loadAnimation(this,
                R.anim.show_button_anims_up);
        showButtonAnim = AnimationUtils.loadAnimation(this,
                R.anim.show_button_anims_up);
        showButtonDownAnim = AnimationUtils.loadAnimation(this,
                R.anim.show_button_anims_down);
        hideButtonUpAnim = AnimationUtils.loadAnimation(this,
                R.anim.hide_button_anims_up);
        View stickerview = getLayoutInflater().inflate(R.layout.activity_photo_editor_sticker, null);
        stickerList = stickerview.findViewById(R.id.sticker_lyt);
        // 50 dp in pixels, used for both sides of each sticker icon; at a density of 3.0 this is
        // 150 pixels.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        LinearLayout.LayoutParams stickerParams = new LinearLayout.LayoutParams(size,
                size);
        // A raw 30 pixel gap, not scaled by density.
        stickerParams.rightMargin = 30;
        // StickerAssets.ids and StickerAssets.images are read at the same index, so both must be
        // in the same order. ids.length drives the loop.
        for (int stickerPosition = 0; stickerPosition < StickerAssets.ids.length; stickerPosition++) {
            ImageView stickerImage = new ImageView(this);
            stickerImage.setLayoutParams(stickerParams);
            stickerImage.setImageResource(StickerAssets.images[stickerPosition]);
            TypedValue mTypedValue = new TypedValue();
            // Resolves the theme's borderless selectable background to a drawable resource for
            // touch feedback.
            PhotoEditor.this.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
            stickerImage.setBackgroundResource(mTypedValue.resourceId);

            // onClick recognises a sticker tap by finding this id in StickerAssets.ids.
            stickerImage.setId(StickerAssets.ids[stickerPosition]);
            stickerList.addView(stickerImage);
            stickerImage.setOnClickListener(this);

        }


        stickerPanel.addView(stickerview);
        // Filters must be loaded before EffectThumbnailTask walks filters.
        FilterRenderer.loadFilters();
        effectRecycler = findViewById(R.id.recycleView_effect);

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The manager ends up horizontal, so the thumbnails scroll sideways.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        effectRecycler.setLayoutManager(linearLayoutManager);


        new EffectThumbnailTask().execute();
        mainSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            // The work here runs when the touch ends. In border mode, borderBitmap is rebuilt with
            // the new width and the old one recycled. In effect mode, a filtered copy of
            // currentBitmap is shown without being committed.
            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (borderGallery.getVisibility() == View.VISIBLE) {
                    Bitmap previous = borderBitmap;
                    borderBitmap = addBorder(currentBitmap, borderWidth, borderColor);
                    if (previous != null && !previous.isRecycled()) {
                        previous.recycle();
                    }
                    mainImage.setImageBitmap(borderBitmap);
                } else if (effectGallery.getVisibility() == View.VISIBLE) {
                    // Running out of memory leaves the previous preview in place, a null pointer
                    // shows the unfiltered image, and any other error is ignored.
                    try {
                        mainImage.setImageBitmap(imageProcessor.getBitmapWithFilterApplied(currentBitmap));
                    } catch (OutOfMemoryError e) {
                        return;
                    } catch (NullPointerException e) {
                        mainImage.setImageBitmap(currentBitmap);
                        return;
                    } catch (Exception e) {
                        // ignore rendering errors
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onProgressChanged(SeekBar s, int progress,
                                          boolean fromUser) {
                if (borderGallery.getVisibility() == View.VISIBLE) {
                    // Border width is progress plus 2 pixels, so progress 0 gives 2 and progress
                    // 50 gives 52. The border is only redrawn when the touch ends.
                    borderWidth = progress + 2;
                    return;
                }

                // Outside border mode, the raw progress goes to the active filter's adjuster, if
                // the filter has one.
                if (filterState != null && filterState.adjuster != null) {
                    filterState.adjuster.adjust(progress);
                }
            }

        });
        intensitySeekBar = findViewById(R.id.intensity);
        featherSeekBar = findViewById(R.id.feather);
        intensitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress 0 gives -100, 50 gives 0 and 100 gives 100.
                vignetteView.setVignetteIntensity(progress * 2 - 100);
            }
        });
        featherSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress 35 gives a feather of 0.35.
                vignetteView.setVignetteFeather(progress / 100f);
            }
        });
        adjustSeekBar = findViewById(R.id.adj_seekbar);
        adjustSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Every change renders a new preview from currentBitmap, so moving the bar back
                // and forth does not stack adjustments. Example for progress 60: brightness 0.6 /
                // 1.5 = 0.4, contrast 0.6 + 0.8 = 1.4, saturation 0.6, sharpness 1.4.
                float fProgress = progress / 100f;

                Bitmap bitmap;
                switch (adjustType) {
                    case BRIGHTNESS:
                        float brightness = (float) (fProgress / 1.5);
                        Log.d("brightness", "is" + brightness);
                        applyImageEffect(20, brightness);
                        bitmap = imageProcessor.getBitmapWithFilterApplied(currentBitmap);
                        // The render is copied into adjustedBitmap and then recycled, so the copy
                        // is what mainImage shows and what a later commit uses.
                        adjustedBitmap = bitmap.copy(Config.ARGB_8888, true);
                        mainImage.setImageBitmap(adjustedBitmap);
                        bitmap.recycle();
                        break;
                    case CONTRAST:
                        float contrast = (float) (fProgress + 0.8);
                        Log.d("contrast", "is" + contrast);
                        applyImageEffect(21, contrast);
                        bitmap = imageProcessor.getBitmapWithFilterApplied(currentBitmap);
                        adjustedBitmap = bitmap.copy(Config.ARGB_8888, true);
                        mainImage.setImageBitmap(adjustedBitmap);
                        bitmap.recycle();
                        break;
                    case SATURATION:
                        applyImageEffect(23, fProgress);
                        bitmap = imageProcessor.getBitmapWithFilterApplied(currentBitmap);
                        adjustedBitmap = bitmap.copy(Config.ARGB_8888, true);
                        mainImage.setImageBitmap(adjustedBitmap);
                        bitmap.recycle();
                        break;
                    case SHARPNESS:
                        applyImageEffect(22, (float) (fProgress + 0.8));
                        bitmap = imageProcessor.getBitmapWithFilterApplied(currentBitmap);
                        adjustedBitmap = bitmap.copy(Config.ARGB_8888, true);
                        mainImage.setImageBitmap(adjustedBitmap);
                        bitmap.recycle();
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Opens the seek bar for one adjust mode: 0 is brightness, 1 contrast, 2 saturation and 3
     * sharpness. Each mode gets its title code, 51 to 54, and the matching adjustType; any other
     * value does nothing. The seek bar's progress is left as it was, so the first move renders
     * from that position.
     */
    public final void selectAdjustMode(int mode) {
        switch (mode) {
            case 0:
                animateViewSwap(adjustGallery, adjustSeekLayout);
                animateToolSwitch(applyLayout, doneLayout, 51);
                adjustType = AdjustType.BRIGHTNESS;
                break;
            case 1:
                animateViewSwap(adjustGallery, adjustSeekLayout);
                animateToolSwitch(applyLayout, doneLayout, 52);
                adjustType = AdjustType.CONTRAST;
                break;
            case 2:
                animateViewSwap(adjustGallery, adjustSeekLayout);
                animateToolSwitch(applyLayout, doneLayout, 53);
                adjustType = AdjustType.SATURATION;
                break;
            case 3:
                animateViewSwap(adjustGallery, adjustSeekLayout);
                animateToolSwitch(applyLayout, doneLayout, 54);
                adjustType = AdjustType.SHARPNESS;
                break;
        }
    }

    /**
     * Hides cropView and the crop, orientation, effect, frame and border galleries; adjust,
     * sticker and vignette panels are left alone. Hiding cropView shows mainImage again, so an
     * image stays on screen.
     */
    @SuppressLint("WrongConstant")
    public final void hideToolPanels() {
        if (cropView.getVisibility() == View.VISIBLE) {
            cropView.setVisibility(View.GONE);
            mainImage.setVisibility(View.VISIBLE);
        }
        if (orientationGallery.getVisibility() == View.VISIBLE) {
            orientationGallery.setVisibility(View.GONE);
        }
        if (cropGallery.getVisibility() == View.VISIBLE) {
            cropGallery.setVisibility(View.GONE);
        }

        if (effectGallery.getVisibility() == View.VISIBLE) {
            effectGallery.setVisibility(View.GONE);
        }
        if (frameGallery.getVisibility() == View.VISIBLE) {
            frameGallery.setVisibility(View.GONE);
        }
        if (borderGallery.getVisibility() == View.VISIBLE) {
            borderGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Like hideToolPanels, but it also hides vignetteView. When vignetteView was visible,
     * mainImage ends up hidden unless cropView was also visible.
     */
    @SuppressLint("WrongConstant")
    public final void hideAllPanels() {
        if (vignetteView.getVisibility() == View.VISIBLE) {
            vignetteView.setVisibility(View.GONE);
            mainImage.setVisibility(View.GONE);
        }
        if (cropView.getVisibility() == View.VISIBLE) {
            cropView.setVisibility(View.GONE);
            mainImage.setVisibility(View.VISIBLE);
        }
        if (orientationGallery.getVisibility() == View.VISIBLE) {
            orientationGallery.setVisibility(View.GONE);
        }
        if (cropGallery.getVisibility() == View.VISIBLE) {
            cropGallery.setVisibility(View.GONE);
        }
        if (effectGallery.getVisibility() == View.VISIBLE) {
            effectGallery.setVisibility(View.GONE);
        }
        if (frameGallery.getVisibility() == View.VISIBLE) {
            frameGallery.setVisibility(View.GONE);
        }
        if (borderGallery.getVisibility() == View.VISIBLE) {
            borderGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the adjust seek bar and slides adjustGallery back in, with doneLayout shown and the
     * adjust title (code 40). adjustedBitmap and the image on screen are left as they are.
     */
    public void onAdjustBack(View view) {
        animateToolSwitch(doneLayout, applyLayout, 40);
        animateViewSwap(adjustSeekLayout, adjustGallery);

    }

    /**
     * Shows borderGallery again and hides seekBarLayout.
     */
    public void onHideBorder(View view) {

        borderGallery.setVisibility(View.VISIBLE);
        seekBarLayout.setVisibility(View.GONE);
    }

    /**
     * Handles only the back key. super.onKeyDown runs first for every key, and its result is
     * ignored. It returns true only when the exit dialog is shown on the main menu, and false in
     * every other case.
     */
    @Override
    @SuppressLint("WrongConstant")
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        super.onKeyDown(keyCode, event);
        switch (keyCode) {
            // Back closes the open tool. Adjust and stickers ask
            // whether to keep changes, other galleries drop their working bitmaps, the adjust seek
            // bar steps back to the adjust gallery, and the main menu asks before leaving.
            case KeyEvent.KEYCODE_BACK:

                // Checked before the general gallery case, so with adjustGallery open, back always
                // goes through this dialog.
                if (adjustGallery.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alert!");
                    builder.setMessage("Do you want to save Changes?");
                    builder.setCancelable(true);
                    // No returns to the main menu and shows currentBitmap, leaving the adjust
                    // preview uncommitted.
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editorTitle.setText(R.string.photo_editor);
                            onMainMenu = true;
                            toolPanel.setVisibility(View.VISIBLE);
                            toolPanel.startAnimation(hideButtonUpAnim);
                            animateToolSwitch(doneLayout, applyLayout, 9);
                            mainImage.setImageBitmap(currentBitmap);
                            dialog.dismiss();
                            adjustGallery.setVisibility(View.GONE);

                        }
                    });
                    // Yes copies adjustedBitmap, when one exists, into currentBitmap and shows it.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editorTitle.setText(R.string.photo_editor);
                            onMainMenu = true;
                            toolPanel.setVisibility(View.VISIBLE);
                            toolPanel.startAnimation(hideButtonUpAnim);
                            animateToolSwitch(doneLayout, applyLayout, 9);
                            mainImage.setImageBitmap(currentBitmap);
                            imageProcessor.setImage(currentBitmap);
                            if (adjustedBitmap != null) {
                                currentBitmap = adjustedBitmap
                                        .copy(Config.ARGB_8888, true);
                            }

                            mainImage.setImageBitmap(currentBitmap);
                            dialog.dismiss();
                            adjustGallery.setVisibility(View.GONE);
                        }
                    });
                    builder.create().show();
                    return false;
                }

                if (stickerPanel.getVisibility() == View.VISIBLE) {

                    if (stickerPanel.getVisibility() == View.VISIBLE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alert!");
                        builder.setMessage("Do you want to save Changes?");
                        builder.setCancelable(true);
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                editorTitle.setText(R.string.photo_editor);
                                onMainMenu = true;
                                toolPanel.setVisibility(View.VISIBLE);
                                toolPanel.startAnimation(hideButtonUpAnim);
                                animateToolSwitch(doneLayout, applyLayout, 9);
                                mainImage.setImageBitmap(currentBitmap);
                                imageProcessor.setImage(currentBitmap);

                                // Discarding removes every recorded sticker view from
                                // stickerLayout and shows currentBitmap unchanged.
                                for (int i = 0; i < stickerViews.size(); i++) {
                                    stickerLayout.removeView(stickerViews.get(i));

                                }
                                mainImage.setVisibility(View.VISIBLE);
                                mainImage.setImageBitmap(currentBitmap);
                                stickerPanel.setVisibility(View.GONE);
                                dialog.dismiss();

                            }
                        });
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                editorTitle.setText(R.string.photo_editor);
                                onMainMenu = true;
                                toolPanel.setVisibility(View.VISIBLE);
                                toolPanel.startAnimation(hideButtonUpAnim);
                                animateToolSwitch(doneLayout, applyLayout, 9);
                                mainImage.setImageBitmap(currentBitmap);
                                imageProcessor.setImage(currentBitmap);
                                // The selected sticker is taken out of edit mode before the layout
                                // is captured.
                                if (selectedSticker != null) {
                                    selectedSticker.setInEdit(false);

                                }


                                stickerLayout.setDrawingCacheEnabled(true);
                                stickerLayout.buildDrawingCache();
                                // The copy gives currentBitmap its own bitmap instead of the
                                // view's drawing cache. The sticker views are removed only after
                                // the capture.
                                currentBitmap = stickerLayout.getDrawingCache().copy(Config.ARGB_8888, true);
                                for (int i = 0; i < stickerViews.size(); i++) {
                                    stickerLayout.removeView(stickerViews.get(i));

                                }
                                mainImage.setVisibility(View.VISIBLE);
                                mainImage.setImageBitmap(currentBitmap);
                                stickerPanel.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                    }
                    return false;
                }

                // When any gallery or the vignette layout is open, back first returns to the main
                // menu and then cleans up each visible panel.
                if (cropGallery.getVisibility() == View.VISIBLE || effectGallery.getVisibility() == View.VISIBLE || frameGallery.getVisibility() == View.VISIBLE ||
                        adjustGallery.getVisibility() == View.VISIBLE || borderGallery.getVisibility() == View.VISIBLE ||
                        orientationGallery.getVisibility() == View.VISIBLE || vignetteLayout.getVisibility() == View.VISIBLE) {
                    editorTitle.setText(R.string.photo_editor);
                    onMainMenu = true;
                    toolPanel.setVisibility(View.VISIBLE);
                    toolPanel.startAnimation(hideButtonUpAnim);
                    animateToolSwitch(doneLayout, applyLayout, 9);
                    mainImage.setImageBitmap(currentBitmap);
                    imageProcessor.setImage(currentBitmap);

                    if (cropGallery.getVisibility() == View.VISIBLE) {
                        cropView.setVisibility(View.GONE);
                        cropGallery.setVisibility(View.GONE);
                        // Clearing cropView's image drops the uncommitted crop.
                        cropView.setImageResource(0);
                        mainImage.setVisibility(View.VISIBLE);
                    }
                    if (vignetteLayout.getVisibility() == View.VISIBLE) {

                        vignetteView.setVisibility(View.GONE);
                        vignetteLayout.setVisibility(View.GONE);
                        mainImage.setVisibility(View.VISIBLE);

                    }
                    if (adjustGallery.getVisibility() == View.VISIBLE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alert!");
                        builder.setMessage("Do you want to save Changes?");
                        builder.setCancelable(true);
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                adjustGallery.setVisibility(View.GONE);
                            }
                        });
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (adjustedBitmap != null) {
                                    currentBitmap = adjustedBitmap.copy(Config.ARGB_8888, true);
                                }
                                mainImage.setImageBitmap(currentBitmap);
                                dialog.dismiss();
                                adjustGallery.setVisibility(View.GONE);

                            }
                        });
                        builder.create().show();
                    }
                    if (effectGallery.getVisibility() == View.VISIBLE) {
                        effectGallery.setVisibility(View.GONE);
                        seekBarLayout.setVisibility(View.GONE);
                    }
                    if (frameGallery.getVisibility() == View.VISIBLE) {
                        frameGallery.setVisibility(View.GONE);
                    }
                    // Back recycles orientationBitmap, so a rotation is kept only through apply.
                    if (orientationGallery.getVisibility() == View.VISIBLE) {
                        orientationGallery.setVisibility(View.GONE);
                        if (orientationBitmap != null && !orientationBitmap.isRecycled()) {
                            orientationBitmap.recycle();
                            orientationBitmap = null;
                        }

                    }
                    // The border preview is recycled, so after back, currentBitmap has no border.
                    if (borderGallery.getVisibility() == View.VISIBLE) {
                        seekBarLayout.setVisibility(View.GONE);
                        borderGallery.setVisibility(View.GONE);
                        if (borderBitmap != null && !borderBitmap.isRecycled()) {
                            borderBitmap.recycle();
                            borderBitmap = null;
                        }

                    }
                } else {

                    if (stickerPanel.getVisibility() == View.VISIBLE) {
                        if (stickerPanel.getVisibility() == View.VISIBLE) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Alert!");
                            builder.setMessage("Do you want to save Changes?");
                            builder.setCancelable(true);
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    for (int i = 0; i < stickerViews.size(); i++) {
                                        stickerLayout.removeView(stickerViews.get(i));
                                    }
                                    mainImage.setVisibility(View.VISIBLE);
                                    mainImage.setImageBitmap(currentBitmap);
                                    stickerPanel.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (selectedSticker != null) {
                                        selectedSticker.setInEdit(false);
                                    }
                                    stickerLayout.setDrawingCacheEnabled(true);
                                    stickerLayout.buildDrawingCache();
                                    currentBitmap = stickerLayout.getDrawingCache().copy(Config.ARGB_8888, true);
                                    for (int i = 0; i < stickerViews.size(); i++) {
                                        stickerLayout.removeView(stickerViews.get(i));
                                    }
                                    mainImage.setVisibility(View.VISIBLE);
                                    mainImage.setImageBitmap(currentBitmap);
                                    stickerPanel.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        animateToolSwitch(doneLayout, applyLayout, 9);
                        toolPanel.startAnimation(hideButtonUpAnim);
                        toolPanel.setVisibility(View.VISIBLE);
                        return false;
                    }

                    // From the adjust seek bar, back goes to adjustGallery, as onAdjustBack does,
                    // and leaves adjustedBitmap as it is.
                    if (adjustSeekLayout.getVisibility() == View.VISIBLE) {
                        animateToolSwitch(doneLayout, applyLayout, 40);
                        animateViewSwap(adjustSeekLayout, adjustGallery);
                        return false;
                    }

                    // Only on the main menu does back ask before leaving. Discard goes to
                    // CancelExitListener and Keep goes to DismissDialogListener.
                    if (onMainMenu) {

                        getString(R.string.photo_pic_exit_txt);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alert!");
                        builder.setMessage("Wait! You didn't save your work. Are you sure that you want to close this editor?");
                        builder.setCancelable(true);
                        builder.setNegativeButton("Discard", new CancelExitListener(this));
                        builder.setPositiveButton("Keep", new DismissDialogListener(this));
                        builder.create().show();
                        imageProcessor.setImage(currentBitmap);
                        return true;
                    }
                }
                break;

        }
        return false;
    }

    /**
     * Shows a one-button alert with the given message, dismissed through DismissAlertListener.
     */
    public static void showAlert(PhotoEditor editor, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(editor);
        builder.setTitle(R.string.photo_alert);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.photo_ok, new DismissAlertListener(editor));
        builder.create().show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Sets defaults before onCreate: no working bitmaps, an 8 pixel white border, and no tool
     * titles or mode until readIntentData runs.
     */
    public PhotoEditor() {
        adjustedBitmap = null;
        orientationBitmap = null;
        borderWidth = 8;
        borderColor = Color.parseColor("#ffffff");
        toolTitles = null;
        editorMode = null;
    }

    /**
     * Handles sticker picks, the done button and the apply bar. A sticker id adds a new
     * StickerView over the image, and done saves unless adjust mode is open. Apply commits
     * whichever tool panel is visible and returns to the main menu; from the adjust seek bar, it
     * commits adjustedBitmap and goes back to adjustGallery. The checks are separate ifs, so a
     * view id is tested against all of them.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        int id = view.getId();
        // A sticker tap is recognised by matching the view id against StickerAssets.ids.
        for (int i = 0; i < StickerAssets.ids.length; i++) {
            if (view.getId() == StickerAssets.ids[i]) {
                int stickerResource = StickerAssets.images[i];
                final StickerView stickerView = new StickerView(PhotoEditor.this);
                stickerView.setImageResource(stickerResource);
                stickerView.setOperationListener(new StickerCallback(PhotoEditor.this, stickerView));
                // Each sticker view takes mainImage's current laid-out size in pixels.
                int w = mainImage.getWidth();
                int h = mainImage.getHeight();
                stickerView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                stickerLayout.addView(stickerView);
                stickerViews.add(stickerView);
                // Only the newest sticker stays in edit mode.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);

            }
        }


        if (id == R.id.imgeditor_done) {

            // In adjust mode, done does not save. The else branch hides the adjust panels and
            // returns to the main menu, leaving any adjust preview uncommitted.
            if (adjustGallery.getVisibility() != View.VISIBLE && adjustSeekLayout.getVisibility() != View.VISIBLE) {
                if ("grid".equalsIgnoreCase(editorMode)) {
                    Log.v(logTag, "Inside Event Handler for Button imgeditor_done");
                    // Grid mode renders the current filter before saving, then returns the saved
                    // file's uri as the activity result and closes.
                    String filename = UUID.randomUUID().toString();
                    isEditing = false;
                    applyCurrentFilter();
                    saveBitmap(filename, currentBitmap);
                    File mFile = new File(savePath);
                    // saveBitmap always returns true, so the file's existence is the success
                    // check. A failed write deletes the file, and then nothing happens here.
                    if (mFile.exists()) {
                        Log.v(logTag, "Inside Event Handler for Button imgeditor_done 2");
                        Uri uri = Uri.fromFile(mFile);
                        Intent returnIntent = new Intent();
                        returnIntent.setData(uri);
                        setResult(RESULT_OK, returnIntent);
                        finish();

                        overridePendingTransition(0, android.R.anim.fade_out);
                    }
                } else if ("editor".equalsIgnoreCase(editorMode)) {
                    Log.v(logTag, "Inside Event Handler for Button imgeditor_done");
                    // Editor mode saves currentBitmap without rendering the filter, then opens
                    // NewShareActivity with the absolute path and leaves this activity open.
                    String filename = UUID.randomUUID().toString();
                    isEditing = false;
                    saveBitmap(filename, currentBitmap);
                    File mFile = new File(savePath);

                    if (mFile.exists()) {
                        Log.v(logTag, "Inside Event Handler for Button imgeditor_done 2");


                        String getTheImagePath = mFile.getAbsolutePath();

                        Intent gotoNextActivity = new Intent(this, NewShareActivity.class);
                        gotoNextActivity.putExtra("galaryImage", getTheImagePath);
                        startActivity(gotoNextActivity);


                    }
                }
            } else {

                editorTitle.setText(R.string.photo_editor);
                adjustGallery.setVisibility(View.GONE);
                adjustSeekLayout.setVisibility(View.GONE);
                toolPanel.setVisibility(View.VISIBLE);
                toolPanel.startAnimation(hideButtonUpAnim);
                animateToolSwitch(doneLayout, applyLayout, 9);
                mainImage.setImageBitmap(currentBitmap);
            }

        }


        if (id == R.id.pic_apply_layout) {
            // Each visible tool panel is committed in turn into currentBitmap, and the editor then
            // returns to the main menu.
            if (cropGallery.getVisibility() == View.VISIBLE || stickerPanel.getVisibility() == View.VISIBLE ||
                    vignetteLayout.getVisibility() == View.VISIBLE || effectGallery.getVisibility() == View.VISIBLE ||
                    borderGallery.getVisibility() == View.VISIBLE || orientationGallery.getVisibility() == View.VISIBLE) {

                if (cropGallery.getVisibility() == View.VISIBLE) {

                    // The cropped result is copied into a mutable ARGB_8888 bitmap, and the crop
                    // output is recycled.
                    Bitmap cropbitmap = cropView.getCroppedImage();
                    currentBitmap = cropbitmap.copy(Config.ARGB_8888, true);
                    cropGallery.setVisibility(View.GONE);
                    cropView.setVisibility(View.GONE);
                    cropView.setImageResource(0);
                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.setImageBitmap(currentBitmap);
                    imageProcessor.setImage(currentBitmap);
                    if (!cropbitmap.isRecycled()) {
                        cropbitmap.recycle();
                    }
                }
                if (stickerPanel.getVisibility() == View.VISIBLE) {


                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }


                    // Same capture as the back key's Yes: deselect the sticker, copy the layout's
                    // drawing cache, then remove the sticker views.
                    stickerLayout.setDrawingCacheEnabled(true);
                    stickerLayout.buildDrawingCache();
                    currentBitmap = stickerLayout.getDrawingCache().copy(Config.ARGB_8888, true);
                    for (int i = 0; i < stickerViews.size(); i++) {
                        stickerLayout.removeView(stickerViews.get(i));

                    }

                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.setImageBitmap(currentBitmap);
                    imageProcessor.setImage(currentBitmap);


                }
                if (vignetteLayout.getVisibility() == View.VISIBLE) {
                    // The paint alpha is set to 0 before the view's drawing cache is captured and
                    // copied.
                    vignetteView.setPaintAlpha(0.0f);
                    vignetteView.setDrawingCacheEnabled(true);
                    vignetteView.buildDrawingCache();

                    Bitmap bitmapnew = vignetteView.getDrawingCache();
                    currentBitmap = bitmapnew
                            .copy(Config.ARGB_8888, true);
                    vignetteLayout.setVisibility(View.GONE);
                    vignetteView.setVisibility(View.GONE);
                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.setImageBitmap(currentBitmap);
                    imageProcessor.setImage(currentBitmap);

                    if (!bitmapnew.isRecycled()) {
                        bitmapnew.recycle();
                    }
                }
                // stickerPanel is hidden only here, after the capture above has read its
                // visibility.
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                }

                if (effectGallery.getVisibility() == View.VISIBLE) {
                    // The filter is rendered only when isEditing is true; otherwise the effect
                    // panel closes without changing currentBitmap.
                    if (isEditing) {
                        applyCurrentFilter();
                    }
                    effectGallery.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.GONE);
                }
                if (borderGallery.getVisibility() == View.VISIBLE) {
                    borderGallery.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.GONE);
                    // The border preview is copied into currentBitmap and then recycled, so the
                    // next border session builds a new one.
                    currentBitmap = borderBitmap.copy(Config.ARGB_8888, true);
                    mainImage.setImageBitmap(currentBitmap);
                    imageProcessor.setImage(currentBitmap);
                    if (borderBitmap != null && !borderBitmap.isRecycled()) {
                        borderBitmap.recycle();
                        borderBitmap = null;
                    }
                }

                if (frameGallery.getVisibility() == View.VISIBLE) {
                    if ((selectedEffect != -1) && isEditing) {
                        applyCurrentFilter();
                    }
                    frameGallery.setVisibility(View.GONE);
                }
                if (orientationGallery.getVisibility() == View.VISIBLE) {
                    orientationGallery.setVisibility(View.GONE);
                    // The copy keeps orientationBitmap's config. orientationBitmap is then
                    // recycled and cleared, so the next orientation session starts from a fresh
                    // copy.
                    currentBitmap = orientationBitmap.copy(orientationBitmap.getConfig(), true);
                    mainImage.setImageBitmap(currentBitmap);
                    imageProcessor.setImage(currentBitmap);
                    if (orientationBitmap != null && !orientationBitmap.isRecycled()) {
                        orientationBitmap.recycle();
                        orientationBitmap = null;
                    }
                }

                animateToolSwitch(doneLayout, applyLayout, 9);
                toolPanel.startAnimation(hideButtonUpAnim);
                toolPanel.setVisibility(View.VISIBLE);
                onMainMenu = true;
            } else {
                // From the adjust seek bar, apply commits adjustedBitmap when there is one and
                // goes back to adjustGallery.
                if (adjustSeekLayout.getVisibility() == View.VISIBLE) {
                    animateToolSwitch(doneLayout, applyLayout, 40);
                    animateViewSwap(adjustSeekLayout, adjustGallery);
                    if (adjustedBitmap != null) {
                        currentBitmap = adjustedBitmap.copy(Config.ARGB_8888, true);
                    }
                    mainImage.setImageBitmap(currentBitmap);
                    mainImage.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Adds the photoeditor menu resource; returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photoeditor, menu);

        return true;
    }

    /**
     * Only the home item triggers ShareIntentHelper.openHome, and every item is then passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.save && item.getItemId() == R.id.home) {
            ShareIntentHelper.openHome(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The four adjust modes, in the order selectAdjustMode sets them for modes 0 to 3. The adjust
     * seek bar listener switches on the current one.
     */
    public enum AdjustType {
        BRIGHTNESS,
        CONTRAST,
        SATURATION,
        SHARPNESS
    }

}
