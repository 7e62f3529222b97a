/*
 * Runs the collage editor screen. It inflates a grid layout chosen by the page and position extras
 * into a frame sized from a stored aspect ratio, then fills each grid cell with a zoomable photo
 * and layers text, stickers, borders and backgrounds on top. Most work flows through
 * onActivityResult, which dispatches on request codes: 1 to 9 are per-cell gallery picks sent on
 * to the photo editor, 100 brings the edited photo back into the cell remembered in
 * pendingGridIndex, 15 and 40 add text overlays, and 30 sets a background image. The parallel
 * lists photoViews, gridCells, cellContainers and cellOverlays are indexed by cell number minus
 * one and shared by the tap, highlight, margin and save code. Saving draws the frame into a
 * bitmap, writes it as a JPEG and hands the path to a share screen.
 */
package com.sylevo.picgrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.collage.ui.AdsHolder;
import app.collage.base.BaseActivity;
import app.collage.editor.widget.sticker.StickerView;
import app.collage.pattern.PatternResources;
import app.collage.quickaction.ActionItem;
import app.collage.quickaction.QuickAction;
import app.ui.CollageActivityCallback;
import app.ui.DismissDialogListener;
import app.ui.ExitDialogListener;
import app.ui.FragmentTitlePagerAdapter;
import app.ui.StickerActionListener;
import app.ui.StickerFragment;
import app.ui.StickerPickListener;
import app.ui.TextParams;
import app.collage.zoom.ZoomImageView;
import app.collage.zoom.ZoomImageViewBase;
import app.common.util.share.ShareIntentHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.sylevo.photoeditor.PhotoEditor;
import com.sylevo.picjoincollage.ApplicationController;
import com.sylevo.picjoincollage.ImageUtility.NewShareActivity;
import com.sylevo.picjoincollage.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements the click, long-click, colour-picker and tap listeners itself, and the menu buttons
 * and every cell photo register this instance.
 */
@SuppressWarnings("deprecation")
public class CollageActivity extends BaseActivity implements View.OnClickListener, ColorPickerDialogListener, View.OnLongClickListener, ZoomImageView.OnSingleTapListener, ZoomImageView.OnDoubleTapListener
{

    /**
     * Static image passed to addTextOverlay for both new (15) and edited (40) text results.
     * Nothing in this class assigns it, so it has to be set before TextActivity returns.
     */
    public static Bitmap pendingBitmap;
    public Button textButton;
    public Button stickerButton;
    public Uri imageUri;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * The overlay currently in edit mode. Adding a sticker or text, or tapping an overlay,
     * switches edit mode off on the old one before this reference is replaced, so those paths
     * leave one overlay with edit handles.
     */
    public StickerView activeOverlay;
    /**
     * Compared against JELLY_BEAN_MR2 to choose between a whole-storage mount broadcast and a
     * per-file media scan when files change.
     */
    public int sdkVersion;
    public LinearLayout sticker_ll;
    public LinearLayout menuLayout;
    public TabLayout tabLayout;
    public ViewPager mViewPager;
    public FragmentTitlePagerAdapter fragmentTitlePagerAdapter;
    public RelativeLayout adContainer;
    public AdView bannerAd;
    /**
     * Every text and sticker overlay currently on the collage frame, kept in the order onTop
     * maintains. Removing an overlay from the frame must also remove it here.
     */
    public ArrayList<View> overlays;
    public FrameLayout collageFrame;
    public Bitmap pickedBitmap;
    /**
     * Cell number (1 to 9) whose gallery pick is travelling through the photo editor. It is set
     * when request codes 1 to 9 return and cleared to 0 once the edited bitmap lands in that cell.
     */
    public int pendingGridIndex;
    public String savedImagePath;
    /**
     * Screen width in pixels, passed to the photo editor as its picture resolution.
     */
    public int pictureResolution;
    /**
     * Text overlay taken off the frame for re-editing. If TextActivity is cancelled it is put
     * back; on success a new overlay replaces it.
     */
    public StickerView removedOverlay = null;
    public int gridPosition = 0;
    public int gridPage = 0;
    /**
     * photoViews, cellContainers and cellOverlays are filled only for cells that exist in the
     * inflated layout, while gridCells always holds nine entries, with nulls for missing cells.
     * Index i therefore names the same cell in all four lists only while the present cells are the
     * first ones.
     */
    public ArrayList<ZoomImageView> photoViews = new ArrayList<>();
    public ArrayList<LinearLayout> gridCells = new ArrayList<>();
    public ArrayList<FrameLayout> cellContainers = new ArrayList<>();
    public ArrayList<FrameLayout> cellOverlays = new ArrayList<>();
    public View gridView = null;
    /**
     * Frame size in pixels, derived in onCreate from the stored ratio setting.
     */
    public float frameHeight = 0, frameWidth = 0;
    public QuickAction contextMenu = null;
    /**
     * Request code for picking a background image. It is kept apart from 1 to 9, 15, 40 and 100 so
     * onActivityResult can tell it from the other results.
     */
    public int pickImageRequestCode = 30;
    public RelativeLayout patternPanel = null, borderPanel = null;
    public LinearLayout patternList = null;
    public Button borderButton = null, patternButton = null;
    public SeekBar borderSeekBar = null;
    /**
     * Original margins of each cell as read from the inflated layout, keyed "mLLayout" plus the
     * 1-based cell number. The left, top, right and bottom of each RectF hold the four margins.
     */
    public HashMap<String, RectF> cellMargins = new HashMap<>();
    public RelativeLayout sticker_rl = null;
    /**
     * Photo that rotate and flip act on. It stays null until a cell is tapped or filled, and the
     * rotate panel refuses to open while it is null.
     */
    public ZoomImageView selectedPhotoView = null;
    public RelativeLayout edit_imageRl = null;
    public Button rotateButton = null, rotateLeftButton = null, rotateRightButton = null, flipHorizontalButton = null, flipVerticalButton = null;
    /**
     * Overwritten in onCreate from the stored purchase flag; when it is false, interstitial and
     * banner ads are loaded.
     */
    public Boolean isPremium = true;
    /**
     * 1-based number of the cell last double-tapped, that is, the cell the context menu was opened
     * for.
     */
    public int activeCellIndex = 0;
    public Bitmap editedBitmap = null;
    /**
     * Maps each cell view id to its 1-based number and opens the gallery with that number as the
     * request code, so the result identifies the cell.
     */
    public View.OnClickListener cellClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ll1) {
                launchPickerForCell(CollageActivity.this, 1);
            } else if (v.getId() == R.id.ll2) {
                launchPickerForCell(CollageActivity.this, 2);
            } else if (v.getId() == R.id.ll3) {
                launchPickerForCell(CollageActivity.this, 3);
            } else if (v.getId() == R.id.ll4) {
                launchPickerForCell(CollageActivity.this, 4);
            } else if (v.getId() == R.id.ll5) {
                launchPickerForCell(CollageActivity.this, 5);
            } else if (v.getId() == R.id.ll6) {
                launchPickerForCell(CollageActivity.this, 6);
            } else if (v.getId() == R.id.ll7) {
                launchPickerForCell(CollageActivity.this, 7);
            } else if (v.getId() == R.id.ll8) {
                launchPickerForCell(CollageActivity.this, 8);
            } else if (v.getId() == R.id.ll9) {
                launchPickerForCell(CollageActivity.this, 9);
            }

        }
    };
    /**
     * Handles clicks in the pattern strip. The icon at index 0 opens the colour picker, index 1
     * opens the gallery for a background image, and every other index tiles the matching pattern
     * drawable across the frame. The view id is matched against PatternResources.iconIds, which
     * IconLoadTask assigned as the icon ids.
     */
    public View.OnClickListener mIconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            for (int i = 0; i < PatternResources.iconIds.length; i++) {
                if (view.getId() == PatternResources.iconIds[i]) {
                    if (i == 0) {
                        showColorPicker(CollageActivity.this);
                    } else if (i == 1) {
                        openImagePicker(CollageActivity.this);
                    } else {
                        setTiledBackground(CollageActivity.this, PatternResources.patternDrawableIds[i]);
                    }
                }
            }
        }
    };

    /**
     * Static entry point used by cellClickListener; i is the 1-based cell number.
     */
    public static void launchPickerForCell(CollageActivity collageActivity, int i) {
        collageActivity.launchPicker(i);

    }

    /**
     * Decodes the drawable and sets it as the frame background with REPEAT on both axes, so a
     * small pattern tile fills the whole frame instead of being stretched.
     */
    public static void setTiledBackground(CollageActivity collageActivity, int icon) {
        Bitmap bitmap = BitmapFactory.decodeResource(collageActivity.getResources(), icon);
        BitmapDrawable background = new BitmapDrawable(collageActivity.getResources(), bitmap);
        background.setTileModeX(Shader.TileMode.REPEAT);
        background.setTileModeY(Shader.TileMode.REPEAT);


        collageActivity.collageFrame.setBackground(background);
    }

    /**
     * Converts density-independent pixels to pixels for this device, truncating any fraction; for
     * example, 60 dp at density 2.75 gives 165.
     */
    public static int dpToPixels(CollageActivity mActivity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Applies the border width to every cell. Cells whose original margins are all at least the
     * progress keep them; otherwise the margins are rebuilt from the progress, with full width on
     * the larger original side and half width on the other.
     */
    public static void applyCellMargins(CollageActivity colageActivity, int progress) {
        for (int i = 0; i < colageActivity.gridCells.size(); i++) {
            if (colageActivity.gridCells.get(i) != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) colageActivity.gridCells.get(i).getLayoutParams();

                // originalMargins holds the cell's four margins as read in onCreate, not coordinates.
                RectF originalMargins = colageActivity.cellMargins.get("mLLayout" + (i + 1));
                // The test compares the width with the margins stored at startup. A width no
                // larger than the smallest original margin restores the layout as designed:
                // originals 10, 10, 5, 10 are restored for progress 5, while progress 6 rebuilds
                // them.
                if (progress <= originalMargins.bottom && progress <= originalMargins.top && progress <= originalMargins.left && progress <= originalMargins.right) {
                    params.setMargins((int) originalMargins.left, (int) originalMargins.top, (int) originalMargins.right, (int) originalMargins.bottom);
                    colageActivity.gridCells.get(i).setLayoutParams(params);
                } else {
                    LinearLayout currCell = colageActivity.gridCells.get(i);
                    float left, top, right, bottom;

                    // These are the margins currently applied, which an earlier call may already
                    // have rebuilt, so the larger side is judged from the latest state rather than
                    // from the originals.
                    int vLeft = params.leftMargin;
                    int vRight = params.rightMargin;
                    int vBottom = params.bottomMargin;
                    int vTop = params.topMargin;

                    // The side with the larger margin is treated as an outer edge and gets the
                    // full progress, and the other side, an inner edge, gets half. For example,
                    // current left 20, right 10 and progress 16 give left 16, right 8. When left
                    // equals right, both sides get full width only if the horizontal pair's
                    // combined margin is strictly larger than the vertical pair's; otherwise both
                    // get half.
                    if (vRight < vLeft) {
                        left = progress;
                        right = left * .5f;
                    } else if (vLeft < vRight) {
                        right = progress;
                        left = right * .5f;
                    } else {
                        if ((vLeft + vRight) >= (vTop + vBottom)) {
                            if ((vLeft + vRight) == (vTop + vBottom)) {
                                right = left = progress * .5f;
                            } else {
                                right = left = progress;
                            }
                        } else {
                            right = left = progress * .5f;
                        }
                    }

                    // Same rule for the vertical pair, with the comparison of combined sums
                    // mirrored so the horizontal and vertical choices agree.
                    if (vBottom < vTop) {
                        top = progress;
                        bottom = top * .5f;
                    } else if (vTop < vBottom) {
                        bottom = progress;
                        top = bottom * .5f;
                    } else {
                        if ((vTop + vBottom) >= (vLeft + vRight)) {
                            if ((vTop + vBottom) == (vLeft + vRight)) {
                                bottom = top = progress * .5f;
                            } else {
                                bottom = top = progress;
                            }
                        } else {
                            bottom = top = progress * .5f;
                        }
                    }

                    //Finally update margins and set as layout param.
                    params.setMargins((int) left, (int) top, (int) right, (int) bottom);
                    currCell.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        LinearLayout.LayoutParams margin;
        Uri targetUri = null;

        super.onActivityResult(reqCode, resultCode, data);

        // Background-image result: the picked image replaces the frame background, stretched
        // rather than tiled. Read errors are only printed.
        if (reqCode == pickImageRequestCode && resultCode == RESULT_OK && null != data) {
            margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            margin.setMargins(0, 0, 10, 0);
            targetUri = data.getData();
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), targetUri);
                BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);


                collageFrame.setBackground(background);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Dispatches every successful result on its request code. The background branch above
        // handled code 30, which matches none of the branches here.
        if (resultCode == RESULT_OK) {
            // A cell's gallery pick: the cell number is remembered and the image goes through the
            // photo editor. The cell is filled only when the editor answers with code 100.
            if (reqCode >= 1 && reqCode <= 9) {
                pendingGridIndex = reqCode;
                launchPhotoEditor(data.getData());
            } else if (reqCode == 15) {
                Gson gson = new Gson();
                TextParams textParams = gson.fromJson(data.getStringExtra("myjson"), TextParams.class);
                addTextOverlay(pendingBitmap, textParams);

            } else if (reqCode == 40) {
                Gson gson = new Gson();
                TextParams textParams = gson.fromJson(data.getStringExtra("myjson"), TextParams.class);
                addTextOverlay(pendingBitmap, textParams);

            } else if (reqCode == 100) {

                Bitmap bitmap;

                try {
                    targetUri = data.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), targetUri);
                    // The returned file path is scanned so the media store knows about the file;
                    // on older SDKs a mount broadcast for all external storage is sent first. Any
                    // failure leaves bitmap null, which skips the cell update below.
                    File file_ = new File(targetUri.getPath());
                    if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                        sendBroadcast(intent);
                    }
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(targetUri.getPath().toString())));
                    sendBroadcast(intent);
                } catch (Exception e) {
                    bitmap = null;
                }

                pickedBitmap = bitmap;

                if (pickedBitmap != null) {
                    Log.e("TAG", "PSA > Inside onActivityResult 3");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Only cells 1 to 9 are accepted, and the loop finds the pending cell by its
                    // 1-based number. If the bitmap failed to load, pendingGridIndex keeps its
                    // value.
                    if (pendingGridIndex > 0 && pendingGridIndex < 10) {
                        for (int i = 0; i < gridCells.size(); i++) {
                            if (pendingGridIndex == (i + 1)) {
                                Log.e("CollageActivity",
                                        "Current Grid Execution Times" + i);
                                // Clearing the cell before re-adding its container keeps exactly
                                // one container inside it, whether or not the cell already held a
                                // photo.
                                gridCells.get(i).removeAllViews();

                                photoViews.get(i).setImageBitmap(pickedBitmap);
                                photoViews.get(i).setUserBitmap(pickedBitmap);
                                photoViews.get(i).setScaleEnabled(true);
                                // The cell's previous image file is deleted before its URI is
                                // replaced, so each cell keeps at most one temporary image;
                                // onDestroy deletes the last one.
                                if (photoViews.get(i).getUri() != null) {
                                    deleteTempImage(photoViews.get(i).getUri());
                                }
                                photoViews.get(i).setUri(data.getData());
                                photoViews.get(i).setDisplayType(ZoomImageViewBase.DisplayType.FIT_TO_SCREEN);
                                // The minimum size equals the cell's current laid-out size so the
                                // fitted image covers the cell.
                                photoViews.get(i).setMinimumWidth(gridCells.get(i).getWidth());
                                photoViews.get(i).setMinimumHeight(gridCells.get(i).getHeight());
                                gridCells.get(i).addView(cellContainers.get(i));
                                highlightCell(i + 1);
                                selectedPhotoView = photoViews.get(i);
                            }
                        }
                        pendingGridIndex = 0;
                    }
                }
            }
        }

        // Cancelling a text edit puts the overlay removed in onTextEdit back on top of the frame
        // and back into the list.
        if (resultCode == RESULT_CANCELED && reqCode == 40) {
            if (removedOverlay != null) {
                overlays.add(removedOverlay);
                collageFrame.addView(removedOverlay);
            }
        }
    }

    /**
     * Shows the selection overlay of the given 1-based cell and hides every other cell's overlay;
     * 0 or a number past the list hides them all.
     */
    public final void highlightCell(int cellNumber) {
        Drawable overlay = getResources().getDrawable(R.drawable.background);

        for (int i = 0; i < cellOverlays.size(); i++) {
            if (cellNumber == (i + 1)) {
                // The overlay's children are cleared and the selection drawable is reapplied each
                // time, so repeated taps leave it in the same state.
                cellOverlays.get(i).removeAllViews();
                cellOverlays.get(i).setBackground(overlay);
                cellOverlays.get(i).setVisibility(View.VISIBLE);
            } else {
                cellOverlays.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the open tool panel, or asks the user before leaving the editor.
     */
    @Override
    public void onBackPressed() {
        // Order matters: an open pattern or border panel closes first, then the sticker tabs, then
        // the rotate panel. The exit alert, with its exit and dismiss listeners, appears only when
        // none of them is visible.
        if (patternPanel.getVisibility() == View.VISIBLE) {
            setTitle("Collage Editor");
            patternPanel.setVisibility(View.GONE);
        } else if (borderPanel.getVisibility() == View.VISIBLE) {
            setTitle("Collage Editor");
            borderPanel.setVisibility(View.GONE);
        } else if (mViewPager.getVisibility() == View.VISIBLE) {
            setTitle("Collage Editor");
            hideEditTabs();
            menuLayout.setVisibility(View.VISIBLE);

        } else if (edit_imageRl.getVisibility() == View.VISIBLE) {
            setTitle("Collage Editor");
            menuLayout.setVisibility(View.VISIBLE);
            edit_imageRl.setVisibility(View.GONE);
            return;
        } else {
            showAlertDialog(CollageActivity.this, getString(R.string.alert), getString(R.string.alert_exit), getString(R.string.alert_positive_yes), getString(R.string.alert_negative_no), new ExitDialogListener(CollageActivity.this), new DismissDialogListener(this));
            return;
        }
        // Reached after the pattern, border or sticker branch; in each case the menu row is shown
        // again.
        menuLayout.setVisibility(View.VISIBLE);
    }

    public void hideEditTabs() {
        mViewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Back action bound from the layout. It closes the pattern, border or sticker-panel view and
     * restores the menu row; otherwise it only closes the rotate panel if that is open.
     */
    public void onBackGrid(View view) {
        if (patternPanel.getVisibility() == View.VISIBLE) {
            setTitle("Collage Editor");
            patternPanel.setVisibility(View.GONE);
        } else if (borderPanel.getVisibility() == View.VISIBLE) {
            setTitle("Collage Editor");
            borderPanel.setVisibility(View.GONE);
        } else if (sticker_rl.getVisibility() == View.VISIBLE) {
            setTitle("Collage Editor");
            sticker_rl.setVisibility(View.GONE);
        } else {
            if (edit_imageRl.getVisibility() == View.VISIBLE) {
                setTitle("Collage Editor");
                menuLayout.setVisibility(View.VISIBLE);
                edit_imageRl.setVisibility(View.GONE);
            }
            return;
        }
        menuLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View v) {

        // Text opens TextActivity with request code 15, and its JSON result becomes a new overlay
        // in onActivityResult.
        if (v.getId() == R.id.btn_text) {
            startActivityForResult(new Intent(CollageActivity.this, TextActivity.class), 15);
        } else if (v.getId() == R.id.btn_pattern) {

            setTitle("Pattern");
            menuLayout.setVisibility(View.GONE);
            edit_imageRl.setVisibility(View.GONE);
            patternPanel.setVisibility(View.VISIBLE);
            borderPanel.setVisibility(View.GONE);
            hideEditTabs();

        } else if (v.getId() == R.id.btn_border) {
            setTitle("Border");
            menuLayout.setVisibility(View.GONE);
            patternPanel.setVisibility(View.GONE);
            edit_imageRl.setVisibility(View.GONE);
            borderPanel.setVisibility(View.VISIBLE);
            hideEditTabs();

        } else if (v.getId() == R.id.btn_sticker) {
            setTitle("Sticker");
            patternPanel.setVisibility(View.GONE);
            borderPanel.setVisibility(View.GONE);
            edit_imageRl.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);


        } else if (v.getId() == R.id.btn_rotate) {
            if (selectedPhotoView == null) {
                Toast.makeText(CollageActivity.this, R.string.collage_add_photo,
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                setTitle("Rotate");
                menuLayout.setVisibility(View.GONE);
                patternPanel.setVisibility(View.GONE);
                borderPanel.setVisibility(View.GONE);
                hideEditTabs();
                edit_imageRl.setVisibility(View.VISIBLE);


            }

        }
    }

    /**
     * Long presses are not consumed.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these calls come ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle extras;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pictureResolution = getResources().getDisplayMetrics().widthPixels;
        SharedPreferences settings = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The premium flag is stored under the purchase SKU string as its key and defaults to
        // false, so without a stored value ads are shown.
        Boolean response = settings.getBoolean(getString(R.string.iap_item_sku), false);
        Log.d("CollageActivity", "getPremiumStatus Value is" + response);
        isPremium = response;

        sdkVersion = Build.VERSION.SDK_INT;
        pendingGridIndex = 0;

        // Page and position select which grid layout to inflate. Without extras both stay 0, which
        // gives the first layout of the first page.
        extras = getIntent().getExtras();
        if (extras != null) {
            gridPosition = extras.getInt("position");
            gridPage = extras.getInt("page");
        }

        int pos = gridPosition;
        int pag = gridPage;

        SharedPreferences ratioPeference = this.getSharedPreferences("Ratios", Context.MODE_MULTI_PROCESS);
        int frameRatio = ratioPeference.getInt("Ratio_What", 1);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Frame size comes from the stored ratio and the screen width. On a 1080-pixel-wide
        // screen, ratio 1 gives a 981 by 981 frame, ratio 2 gives 981 wide by 675 high, and ratio
        // 3 swaps those two values.
        if (frameRatio == 1) {
            this.frameHeight = (float) (metrics.widthPixels / 1.1);
            this.frameWidth = this.frameHeight;
        } else if (frameRatio == 2) {
            this.frameHeight = (float) (metrics.widthPixels / 1.6);
            this.frameWidth = (float) (metrics.widthPixels / 1.1);
        } else if (frameRatio == 3) {
            this.frameHeight = (float) (metrics.widthPixels / 1.1);
            this.frameWidth = (float) (metrics.widthPixels / 1.6);
        } else if (frameRatio == 4) {
            this.frameHeight = (float) (metrics.widthPixels / 1.4);
            this.frameWidth = (float) (metrics.widthPixels / 1.7);
        }

        this.collageFrame = findViewById(R.id.rectangleLay);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.collageFrame.getLayoutParams();
        params.width = (int) this.frameWidth;
        params.height = (int) this.frameHeight;
        this.collageFrame.setLayoutParams(params);
        String mLayName = layoutResourceName(pos, pag);

        Log.e("CollageActivity", "setSelectedLayout: " + layoutResourceName(pos, pag));

        try {
            // The layout is looked up by its generated name at run time. An unknown name yields id
            // 0, inflation throws, the exception is logged, and gridView stays null, so nothing is
            // added to the frame.
            int resID = this.getResources().getIdentifier(mLayName, "layout", this.getPackageName());
            this.gridView = LayoutInflater.from(CollageActivity.this).inflate(resID, null);

            // All nine cell ids are looked up; a layout with fewer cells yields null entries,
            // which the loop below skips.
            gridCells.add(this.gridView.findViewById(R.id.ll1));
            gridCells.add(this.gridView.findViewById(R.id.ll2));
            gridCells.add(this.gridView.findViewById(R.id.ll3));
            gridCells.add(this.gridView.findViewById(R.id.ll4));
            gridCells.add(this.gridView.findViewById(R.id.ll5));
            gridCells.add(this.gridView.findViewById(R.id.ll6));
            gridCells.add(this.gridView.findViewById(R.id.ll7));
            gridCells.add(this.gridView.findViewById(R.id.ll8));
            gridCells.add(this.gridView.findViewById(R.id.ll9));

            LinearLayout.LayoutParams fillLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams fillFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            Drawable defOverlay = getResources().getDrawable(R.drawable.background);

            // Each present cell gets a click listener, a background, its original margins recorded
            // for the border slider, and a container holding a ZoomImageView with a selection
            // overlay stacked above it. The container is not put into the cell here;
            // onActivityResult does that when a photo arrives.
            for (int i = 0; i < gridCells.size(); i++) {
                if (gridCells.get(i) != null) {
                    Log.e("CollageActivity",
                            "Execution Times" + i);
                    gridCells.get(i).setOnClickListener(cellClickListener);
                    gridCells.get(i).setBackground(getResources().getDrawable(R.drawable.grid_backgroud));
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) gridCells.get(i).getLayoutParams();
                    RectF margins = new RectF(params1.leftMargin, params1.topMargin, params1.rightMargin, params1.bottomMargin);
                    cellMargins.put("mLLayout" + (i + 1), margins);
                    cellContainers.add(new FrameLayout(this));
                    cellContainers.get(i).setLayoutParams(fillLinearParams);
                    //Cell to hold  transparent image to show selection overlay
                    cellOverlays.add(new FrameLayout(this));
                    cellOverlays.get(i).setLayoutParams(fillFrameParams);
                    cellOverlays.get(i).setBackground(defOverlay);

                    photoViews.add(new ZoomImageView(this));
                    photoViews.get(i).setLayoutParams(fillFrameParams);

                    cellContainers.get(i).addView(photoViews.get(i));
                    cellContainers.get(i).addView(cellOverlays.get(i));
                }
            }
            // Taps on every cell photo are routed to onSingleTap and onDoubleTap of this activity.
            for (ZoomImageView imageView : photoViews) {
                imageView.setDoubleTapEnabled(false);
                imageView.setSingleTapListener(this);
                imageView.setDoubleTapListener(this);
                imageView.setImageURI(imageUri);
            }

        } catch (Exception e) {
            Log.e("CollageActivity", "Exception occured");
        }
        if (this.gridView != null) {
            this.collageFrame.addView(this.gridView);
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);


        this.patternPanel = findViewById(R.id.pattern_rl);
        this.borderPanel = findViewById(R.id.border_width_rl);
        this.patternList = findViewById(R.id.pattern_ll);
        this.menuLayout = findViewById(R.id.menu_item);
        this.edit_imageRl = findViewById(R.id.edit_image_rl);
        this.rotateRightButton = findViewById(R.id.rotate_right_btn);
        this.rotateLeftButton = findViewById(R.id.rotate_left_btn);
        this.flipHorizontalButton = findViewById(R.id.flip_horizontal_btn);
        this.flipVerticalButton = findViewById(R.id.flip_vertical_btns);
        this.rotateButton = findViewById(R.id.btn_rotate);
        this.borderButton = findViewById(R.id.btn_border);
        this.patternButton = findViewById(R.id.btn_pattern);
        this.textButton = findViewById(R.id.btn_text);
        this.stickerButton = findViewById(R.id.btn_sticker);
        this.textButton.setOnClickListener(this);
        this.textButton.setOnLongClickListener(this);
        this.stickerButton.setOnClickListener(this);
        this.stickerButton.setOnLongClickListener(this);
        this.rotateButton.setOnClickListener(this);
        this.rotateButton.setOnLongClickListener(this);
        this.borderButton.setOnClickListener(this);
        this.borderButton.setOnLongClickListener(this);
        this.patternButton.setOnClickListener(this);
        this.patternButton.setOnLongClickListener(this);
        // Each rotate and flip handler reads the stored user bitmap, transforms it, and stores the
        // result as both the displayed and the user bitmap. Successive presses therefore compound:
        // two right turns give 180 degrees.
        this.rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhotoView != null) {
                    editedBitmap = selectedPhotoView.getUserBitmap();
                    editedBitmap = rotateBitmap(CollageActivity.this, editedBitmap, 90, RotateDirection.RIGHT);
                    selectedPhotoView.setImageBitmap(editedBitmap);
                    selectedPhotoView.setUserBitmap(editedBitmap);
                } else {
                    Toast.makeText(CollageActivity.this, R.string.collage_rotate, Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhotoView != null) {
                    editedBitmap = selectedPhotoView.getUserBitmap();
                    editedBitmap = rotateBitmap(CollageActivity.this, editedBitmap, 90, RotateDirection.LEFT);
                    selectedPhotoView.setImageBitmap(editedBitmap);
                    selectedPhotoView.setUserBitmap(editedBitmap);
                } else {
                    Toast.makeText(CollageActivity.this, R.string.collage_rotate, Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhotoView != null) {
                    editedBitmap = selectedPhotoView.getUserBitmap();
                    editedBitmap = flipBitmap(CollageActivity.this, editedBitmap, FlipAxis.HORIZONTAL);
                    selectedPhotoView.setImageBitmap(editedBitmap);
                    selectedPhotoView.setUserBitmap(editedBitmap);
                } else {
                    Toast.makeText(CollageActivity.this, R.string.collage_rotate, Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhotoView != null) {
                    editedBitmap = selectedPhotoView.getUserBitmap();
                    editedBitmap = flipBitmap(CollageActivity.this, editedBitmap, FlipAxis.VERTICAL);
                    selectedPhotoView.setImageBitmap(editedBitmap);
                    selectedPhotoView.setUserBitmap(editedBitmap);
                } else {
                    Toast.makeText(CollageActivity.this, R.string.collage_rotate, Toast.LENGTH_SHORT).show();
                }
            }
        });
        overlays = new ArrayList<>();

        imageUri = null;
        // Ads are set up only for non-premium users. The banner is posted to its container so it
        // runs after layout, when the container width is known.
        if (!isPremium) {
            adContainer = findViewById(R.id.native_banner_ad_container);
            AdsHolder.ad = new InterstitialAd(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdsHolder.ad.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
            AdsHolder.ad.loadAd(adRequest);
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAdBanner(CollageActivity.this);
                }
            });
        }

        this.borderSeekBar = findViewById(R.id.seekbar_sb);
        // Margins are applied when a drag starts and on every progress change, so the grid follows
        // the slider live and releasing needs no extra work.
        this.borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                applyCellMargins(CollageActivity.this, bar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                applyCellMargins(CollageActivity.this, progress);
            }
        });

        this.sticker_rl = findViewById(R.id.sticker_rl);
        this.sticker_ll = findViewById(R.id.sticker_ll);
        // Pattern icons are decoded and scaled off the main thread, then added to patternList when
        // the task finishes.
        new IconLoadTask().execute(new Void[0]);


        tabLayout = findViewById(R.id.suit_tab);
        mViewPager = findViewById(R.id.viewpager);
        fragmentTitlePagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());

        StickerPickListener stickerPickListener = new StickerPickListener(CollageActivity.this);
        // Creates one sticker fragment per title, numbered from 1, all sharing a single pick
        // listener. Titles and fragments are added in the same order so each tab matches its page.
        for (int i = 0; i < ApplicationController.stickerTabTitles.length; i++) {
            StickerFragment stickerFragment = new StickerFragment(i + 1, stickerPickListener);
            String title = ApplicationController.stickerTabTitles[i];
            fragmentTitlePagerAdapter.fragmentItems.add(stickerFragment);
            fragmentTitlePagerAdapter.titles.add(title);
        }


        mViewPager.setAdapter(fragmentTitlePagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        // These are the delete, replace and edit actions shown by onDoubleTap; their clicks go to
        // CollageActivityCallback.
        ActionItem deleteItem = new ActionItem(R.id.delete, "Delete", getResources().getDrawable(R.drawable.ic_delete));
        ActionItem replaceItem = new ActionItem(R.id.replace, "Replace", getResources().getDrawable(R.drawable.ic_photo_album));
        ActionItem editItem = new ActionItem(R.id.edit, "Edit", getResources().getDrawable(R.drawable.ic_edit));


        deleteItem.sticky = true;
        replaceItem.sticky = true;
        editItem.sticky = true;
        contextMenu = new QuickAction(CollageActivity.this, LinearLayout.HORIZONTAL);
        contextMenu.addActionItem(deleteItem);
        contextMenu.addActionItem(replaceItem);
        contextMenu.addActionItem(editItem);
        contextMenu.onActionItemClickListener = new CollageActivityCallback(this);

    }

    /**
     * onCreateOptionsMenu function is used to inflate menu to the UI Layout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.picgrid_collage, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Deletes the temporary images that were placed into the cells.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each cell's last image URI is deleted so temporary editor outputs do not outlive the
        // screen.
        for (int i = 0; i < photoViews.size(); i++) {
            if (photoViews.get(i) != null && photoViews.get(i).getUri() != null) {
                deleteTempImage(photoViews.get(i).getUri());
            }
        }

    }

    /**
     * Removes the file at the URI's path, then asks the media scanner about that path and deletes
     * the media-store entry it returns, so galleries stop listing the file. On SDKs up to
     * JELLY_BEAN_MR2 a storage mount broadcast is sent before the scan.
     */
    public final void deleteTempImage(Uri uri) {
        File fdelete = new File(uri.getPath());
        if (fdelete.exists()) {
            fdelete.delete();
        }
        if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            scanAndDelete(uri.getPath(), true);
        }
        if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);
            scanAndDelete(uri.getPath(), true);
        }
    }

    /**
     * The scan runs asynchronously. Deletion happens in the completion callback, using the content
     * URI the scanner returns, and only when isToDelete is set and a URI came back.
     */
    public final void scanAndDelete(final String path, final boolean isToDelete) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (isToDelete && (uri != null)) {
                                getApplicationContext().getContentResolver().delete(uri, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the context menu next to the tapped cell and selects that cell.
     */
    @Override
    public void onDoubleTap(ZoomImageView imageView) {
        // The popup is positioned by hand from the tapped view's screen bounds and the menu's
        // measured size; afterwards the cell becomes the active and selected one.
        for (int i = 0; i < photoViews.size(); i++) {
            if (imageView == photoViews.get(i)) {

                QuickAction ppw = contextMenu;
                // QuickAction needs its content view before it can be shown; without one this
                // throws.
                if (ppw.contentView == null) {
                    throw new IllegalStateException("setContentView was not called with a view to display.");
                }
                if (ppw.background == null) {
                    // A background drawable is always set on the window, an empty one when none
                    // was given.
                    ppw.window.setBackgroundDrawable(new BitmapDrawable());
                } else {
                    ppw.window.setBackgroundDrawable(ppw.background);
                }
                ppw.window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                ppw.window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                ppw.window.setTouchable(true);
                ppw.window.setFocusable(true);
                ppw.window.setOutsideTouchable(true);
                ppw.window.setContentView(ppw.contentView);
                ppw.didAction = false;
                int[] mLocation = new int[2];
                imageView.getLocationOnScreen(mLocation);
                int x1 = mLocation[0];
                int y1 = mLocation[1];

                int x2 = x1 + imageView.getWidth();
                int y2 = y1 + imageView.getHeight();
                Rect bounds = new Rect(x1, y1, x2, y2);

                ppw.rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int rootHeight = ppw.rootView.getMeasuredHeight();
                // The measured width is cached in rootWidth on first use and reused afterwards.
                if (ppw.rootWidth == 0) {
                    ppw.rootWidth = ppw.rootView.getMeasuredWidth();
                }

                int screenWidth = ppw.windowManager.getDefaultDisplay().getWidth();
                int screenHeight = ppw.windowManager.getDefaultDisplay().getHeight();

                int xPos, yPos;
                int arrowPos;

                // Keep the popup on screen horizontally
                if (bounds.left + ppw.rootWidth > screenWidth) {
                    xPos = bounds.left - (ppw.rootWidth - imageView.getWidth());
                    if (xPos < 0) {
                        xPos = 0;
                    }
                    arrowPos = bounds.centerX() - xPos;
                } else {
                    if (imageView.getWidth() > ppw.rootWidth) {
                        xPos = bounds.centerX() - (ppw.rootWidth / 2);
                        arrowPos = bounds.centerX() - xPos;
                    } else {
                        xPos = bounds.left;
                        arrowPos = bounds.centerX() - xPos;
                    }
                }

                // Show above the cell when there is more room above than below
                boolean isDirectionUp = (bounds.top > screenHeight - bounds.bottom);
                // When the menu is shown above but is taller than the space above, it is pinned at
                // y 15 and its scroller height is limited. When it is shown below, the scroller is
                // capped to the space under the cell.
                if (isDirectionUp) {
                    yPos = bounds.top - rootHeight;
                    if (rootHeight > bounds.top) {
                        yPos = 15;
                        ppw.scroller.getLayoutParams().height = bounds.top - imageView.getHeight();
                    }
                } else {
                    yPos = bounds.top + imageView.getHeight();

                    if (rootHeight > screenHeight - bounds.bottom) {
                        ppw.scroller.getLayoutParams().height = screenHeight - bounds.bottom;
                    }
                }


                // Shown above, the menu uses the downward arrow toward the cell; shown below, it
                // uses the upward arrow. The visible arrow's left margin centres it on arrowPos.
                int arrowId = 0;
                if (isDirectionUp) {
                    arrowId = R.id.arrow_down;
                } else {
                    arrowId = R.id.arrow_up;
                }


                View showArrow = (arrowId == R.id.arrow_up) ? ppw.arrowUp : ppw.arrowDown;
                final View hideArrow = (arrowId == R.id.arrow_up) ? ppw.arrowDown : ppw.arrowUp;
                final int arrowWidth = ppw.arrowUp.getMeasuredWidth();
                showArrow.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
                param.leftMargin = arrowPos - arrowWidth / 2;
                hideArrow.setVisibility(View.INVISIBLE);
                // mMid is the cell centre shifted left by half an arrow width. Animation style 5
                // uses it to pick left, centre or right animations by screen quarter: on a
                // 1080-wide screen, up to 270 is left, 271 to 809 is centre, and 810 onward is
                // right.
                int mMid = bounds.centerX();
                mMid = mMid - ppw.arrowUp.getMeasuredWidth() / 2;
                if (ppw.animStyle == 1) {
                    ppw.window.setAnimationStyle((isDirectionUp ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));

                } else if (ppw.animStyle == 2) {
                    ppw.window.setAnimationStyle((isDirectionUp ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));

                } else if (ppw.animStyle == 3) {
                    ppw.window.setAnimationStyle((isDirectionUp ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));

                } else if (ppw.animStyle == 4) {
                    ppw.window.setAnimationStyle((isDirectionUp ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect));

                } else if (ppw.animStyle == 5) {
                    if (mMid <= screenWidth / 4) {
                        ppw.window.setAnimationStyle((isDirectionUp ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));
                    } else if (mMid > screenWidth / 4 && mMid < 3 * (screenWidth / 4)) {
                        ppw.window.setAnimationStyle((isDirectionUp ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));
                    } else {
                        ppw.window.setAnimationStyle((isDirectionUp ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));
                    }
                }

                ppw.window.showAtLocation(imageView, Gravity.NO_GRAVITY, xPos, yPos);
                // Selection follows the popup: the cell number is stored and highlighted, and its
                // photo becomes the target for rotate and flip.
                activeCellIndex =
                        i + 1;
                highlightCell(activeCellIndex);
                selectedPhotoView =
                        imageView;
            }
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        Log.d("CollageActivity", "onColorSelected() called with: dialogId = [" + dialogId + "], color = [" + color + "]");
        // Dialog id 1 is the one showColorPicker creates. The chosen colour, including its alpha,
        // replaces any pattern or image background.
        if (dialogId == 1) {
            collageFrame.setBackgroundColor(color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        Log.d("CollageActivity", "onDialogDismissed() called with: dialogId = [" + dialogId + "]");
    }

    /**
     * Selects the tapped cell.
     */
    @Override
    public void onSingleTap(ZoomImageView imageView) {
        // Same selection as a double tap but without the popup; activeCellIndex is left unchanged.
        for (int i = 0; i < photoViews.size(); i++) {
            if (imageView == photoViews.get(i)) {
                highlightCell(i + 1);
                this.selectedPhotoView =
                        imageView;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Selection overlays are hidden first for every menu action, which keeps them out of the
        // saved image.
        for (int i = 0; i < cellOverlays.size(); i++) {
            cellOverlays.get(i).setVisibility(View.GONE);
        }
        if (item.getItemId() == R.id.save) {
            Bundle params = new Bundle();
            params.putInt("Grid", gridPosition);
            params.putInt("Item", gridPage);
            params.putString("Collage", "Success");
            firebaseAnalytics.logEvent("select_content", params);
            boolean success = true;
            View content = collageFrame;
            // The active overlay leaves edit mode only while the frame is drawn, so its edit
            // controls are not captured, and returns to edit mode afterwards.
            if (activeOverlay != null) {
                activeOverlay.setInEdit(false);
            }
            content.setDrawingCacheEnabled(true);
            Bitmap drawingCache = null;
            try {
                // The drawing cache is copied before caching is switched off. A null cache makes
                // the copy throw; the exception is caught and drawingCache stays null, so nothing
                // is saved.
                drawingCache = Bitmap.createBitmap(content.getDrawingCache());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            content.setDrawingCacheEnabled(false);
            if (activeOverlay != null) {
                activeOverlay.setInEdit(true);
            }
            if (drawingCache != null) {
                String path = Environment.getExternalStorageDirectory()
                        .toString();
                File file = new File(path + "/velpicjoincollage");
                file.mkdirs();
                // The file name is stamped to the second, and any file already there under that
                // name is deleted first.
                String imgName = "velpicjoincollage" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                        + ".jpg";

                file = new File(file, imgName);
                if (file.exists()) {
                    file.delete();
                }

                // Writes a JPEG at quality 90. Try-with-resources closes the stream even when
                // writing fails, and a failure shows an error toast and skips the share screen.
                try (FileOutputStream fOut = new FileOutputStream(file)) {

                    drawingCache.compress(Bitmap.CompressFormat.JPEG, 90,
                            fOut);
                    fOut.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                    Toast.makeText(getApplicationContext(), R.string.collage_error_in_image, Toast.LENGTH_SHORT).show();
                }
                savedImagePath = file.getAbsolutePath();

                // The path is recorded and the media scanner is told about it; on success the
                // share screen then opens with the path and the grid editor mode.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                mediaScanIntent.setData(Uri.fromFile(new File(savedImagePath)));
                this.sendBroadcast(mediaScanIntent);


                if (success) {

                    Intent intent = new Intent(getApplicationContext(), NewShareActivity.class);
                    intent.putExtra("galaryImage", savedImagePath);
                    intent.putExtra("editor_mode", "grid");
                    startActivity(intent);

                }
            }
        } else if (item.getItemId() == R.id.home) {
            // R.id.home is the app's own menu item and goes to the home screen, while
            // android.R.id.home is the action-bar up button and behaves like back.
            ShareIntentHelper.openHome(CollageActivity.this);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the runtime for a garbage collection each time the screen resumes; the runtime may
        // ignore the request.
        System.gc();

    }

    /**
     * Adds a picked sticker bitmap on top of the collage and makes it the active overlay.
     */
    public static void addSticker(CollageActivity collageActivity, Bitmap bitmap) {
        // The sticker fills the frame so it can be moved anywhere over it, and its actions go to a
        // StickerActionListener bound to this activity and this sticker.
        StickerView sticker = new StickerView(collageActivity);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerActionListener(collageActivity, sticker));
        sticker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        collageActivity.collageFrame.addView(sticker);
        collageActivity.overlays.add(sticker);
        if (collageActivity.activeOverlay != null) {
            collageActivity.activeOverlay.setInEdit(false);
        }
        collageActivity.activeOverlay = sticker;
        sticker.setInEdit(true);
    }

    /**
     * rotateBitmap function rotates the bitmap
     *
     * @param bitmapToRotate  bitmap to rotate
     * @param degrees         rotation angle
     * @param rotateDirection RIGHT rotates clockwise, LEFT counter-clockwise
     * @return the rotated bitmap
     */
    public static Bitmap rotateBitmap(CollageActivity collageActivity, Bitmap bitmapToRotate, float degrees, RotateDirection rotateDirection) {
        // postRotate with a positive angle turns clockwise on screen, so LEFT negates the angle.
        // createBitmap sizes the result to the rotated bounds; for example, a 400 by 300 image
        // turned 90 degrees becomes 300 by 400.
        Matrix matrix = new Matrix();

        if (rotateDirection == RotateDirection.RIGHT) {
            matrix.postRotate(degrees);
        } else if (rotateDirection == RotateDirection.LEFT) {
            matrix.postRotate(-degrees);
        }

        return Bitmap.createBitmap(bitmapToRotate, 0, 0, bitmapToRotate.getWidth(), bitmapToRotate.getHeight(), matrix, false);
    }

    /**
     * flipBitmap method flips the bitmap
     *
     * @param bitmapToFlip bitmap to flip
     * @param axis         HORIZONTAL mirrors left to right, otherwise top to bottom
     * @return the flipped bitmap
     */
    public static Bitmap flipBitmap(CollageActivity collageActivity, Bitmap bitmapToFlip, FlipAxis axis) {
        // A scale of -1 on one axis mirrors the image, and createBitmap places the mirrored pixels
        // in a bitmap of the same size.
        Matrix matrix = new Matrix();
        if (axis == FlipAxis.HORIZONTAL) {
            matrix.postScale(-1f, 1f);
        } else {
            matrix.postScale(1f, -1f);
        }
        return Bitmap.createBitmap(bitmapToFlip, 0, 0, bitmapToFlip.getWidth(), bitmapToFlip.getHeight(), matrix, false);
    }

    /**
     * Any earlier banner is removed from the container before the new one is added.
     */
    public static void loadAdBanner(CollageActivity collageActivity) {
        collageActivity.bannerAd = new AdView(collageActivity);
        collageActivity.bannerAd.setAdUnitId(collageActivity.getResources().getString(R.string.admob_banner_id));

        collageActivity.adContainer.removeAllViews();
        collageActivity.adContainer.addView(collageActivity.bannerAd);

        // Use the container width, or the screen width if it is not laid out yet, for the ad width.
        Display display = collageActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Adaptive banners take a width in dp, so the pixel width is divided by the density; 1080
        // pixels at density 2.75 gives 392.
        float density = metrics.density;
        float adWidthPixels = collageActivity.adContainer.getWidth();
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(collageActivity, (int) ((adWidthPixels == 0 ? metrics.widthPixels : adWidthPixels) / density));
        collageActivity.bannerAd.setAdSize(adSize);

        collageActivity.bannerAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Builds a movable text overlay from the TextActivity parameters, with the given bitmap set on
     * it. The overlay is added above everything on the frame and becomes the one in edit mode.
     */
    public final void addTextOverlay(Bitmap mBitmap, TextParams param) {
        final StickerView textOverlay = new StickerView(CollageActivity.this);
        textOverlay.setTextValue(param.text);
        textOverlay.setTextColor(param.textColor);
        textOverlay.setFontIndex(param.fontIndex);
        textOverlay.setBitmap(mBitmap);
        textOverlay.setOperationListener(new StickerView.StickerViewListener() {
            @Override
            public void onTextEdit(StickerView imageView) {
                // Editing removes the overlay from the frame and the list and parks it in
                // removedOverlay. TextActivity then reopens with the overlay's current text,
                // colour and font as JSON under request code 40, and onActivityResult either
                // replaces the overlay or, on cancel, restores it.
                overlays.remove(imageView);
                collageFrame.removeView(imageView);
                String text = imageView.getTextValue().toString();
                int textColor = imageView.getTextColor();
                int fontIndex = imageView.getFontIndex();
                removedOverlay = imageView;
                Gson gson = new Gson();
                TextParams param = new TextParams(text, textColor, fontIndex);
                Intent intent = new Intent(CollageActivity.this, TextActivity.class);
                intent.putExtra("myjson", gson.toJson(param));
                startActivityForResult(intent, 40);
            }

            @Override
            public void onEdit(StickerView imageView) {
                // Hands edit mode from the current active overlay to the tapped one. activeOverlay
                // is non-null here because building this overlay set it, and nothing here resets
                // it to null.
                activeOverlay.setInEdit(false);
                activeOverlay = imageView;
                imageView.setInEdit(true);
            }

            @Override
            public void onDeleteClick() {
                // Removes this specific overlay, captured when it was built, from both the list
                // and the frame.
                overlays.remove(textOverlay);
                collageFrame.removeView(textOverlay);
            }

            @Override
            public void onTop(StickerView imageView) {
                // Moves the overlay to the end of the overlays list and returns early when it is
                // already last; only the list order changes here.
                int i = overlays.indexOf(imageView);
                if (i == overlays.size() - 1) {
                    return;
                }
                imageView = (StickerView) overlays.remove(i);
                overlays.add(overlays.size(), imageView);
            }
        });

        textOverlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        collageFrame.addView(textOverlay);
        overlays.add(textOverlay);
        if (activeOverlay != null) {
            activeOverlay.setInEdit(false);
        }
        activeOverlay = textOverlay;
        textOverlay.setInEdit(true);

    }

    /**
     * The cell number doubles as the request code, which is how onActivityResult recognises codes
     * 1 to 9 as cell picks.
     */
    public final void launchPicker(int index) {

        Intent Galintent = new Intent(Intent.ACTION_GET_CONTENT);
        Galintent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(Galintent, " Choose a Picture "),
                index);
    }

    public final void launchPhotoEditor(Uri imageUri) {

        // Tool titles, the screen-width resolution and the grid mode are passed as extras, and the
        // editor's result comes back with request code 100.
        String TOOL_TITLE[] = {"CROP", "ORIENTATION", "EFFECTS", "BORDER", "VIGNETTE", "HDR", "ADJUST", "Stickers", "RESET"};


        Intent intent = new Intent(this, PhotoEditor.class);
        intent.setData(imageUri);
        intent.putExtra("picresolution", pictureResolution);
        intent.putExtra("editor_mode", "grid");
        intent.putExtra("tool_title", TOOL_TITLE);
        startActivityForResult(intent, 100);


    }

    /**
     * Dialog id 1 ties the result to onColorSelected. The picker starts at white, with presets and
     * an alpha slider.
     */
    public static void showColorPicker(CollageActivity collageActivity) {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
        builder.setAllowPresets(true);
        builder.setDialogId(1);
        builder.setColor(Color.WHITE);
        builder.setShowAlphaSlider(true);
        builder.create().show(collageActivity.getSupportFragmentManager(), "color-picker-dialog");
    }

    /**
     * Uses pickImageRequestCode so the result becomes the frame background instead of filling a
     * cell.
     */
    public static void openImagePicker(CollageActivity collageActivity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        collageActivity.startActivityForResult(Intent.createChooser(intent, " Choose a Picture "), collageActivity.pickImageRequestCode);
    }

    /**
     * Only logs the click.
     */
    public void onUpgradeAppButtonClicked(View arg0) {
        Log.d("CollageActivity", "Upgrade button clicked; launching purchase flow for upgrade.");
    }

    public enum RotateDirection {
        RIGHT, LEFT
    }

    public enum FlipAxis {
        VERTICAL, HORIZONTAL;
    }

    /**
     * Loads the pattern strip. The background pass decodes each pattern drawable and scales it to
     * 80 dp. The main-thread pass wraps each one in a 60 dp ImageView whose id comes from iconIds,
     * which is how mIconClickListener recognises the click.
     */
    public class IconLoadTask extends AsyncTask<Void, Integer, Void> {
        public LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPixels(CollageActivity.this, 60), dpToPixels(CollageActivity.this, 60));
        public ArrayList<Bitmap> scaledIcons = new ArrayList<Bitmap>();

        @Override
        protected Void doInBackground(Void... params) {
            // Loops over iconIds but indexes patternDrawableIds, so patternDrawableIds needs at
            // least as many entries. Index i of scaledIcons lines up with index i of iconIds.
            for (int i = 0; i < PatternResources.iconIds.length; i++) {
                Bitmap b = BitmapFactory.decodeResource(getResources(), PatternResources.patternDrawableIds[i]);
                // Each icon becomes a square 80 dp bitmap regardless of its proportions, scaled
                // without filtering.
                scaledIcons.add(Bitmap.createScaledBitmap(b, dpToPixels(CollageActivity.this, 80), dpToPixels(CollageActivity.this, 80), false));
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, and every icon shares these
            // parameters, so each gets the 10-pixel right spacing.
            params.setMargins(0, 0, 10, 0);
        }

        @Override
        protected void onPostExecute(Void t) {
            super.onPostExecute(t);
            for (int i = 0; i < PatternResources.iconIds.length; i++) {
                ImageView icon = new ImageView(CollageActivity.this);
                icon.setLayoutParams(params);
                icon.setId(PatternResources.iconIds[i]);
                icon.setImageBitmap(scaledIcons.get(i));

                TypedValue outValue = new TypedValue();
                // The borderless selectable background gives each icon the theme's touch feedback.
                getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
                icon.setBackgroundResource(outValue.resourceId);

                icon.setOnClickListener(mIconClickListener);
                patternList.addView(icon);
            }
        }
    }

    /**
     * Builds the layout resource name from the pager page and the item position.
     */
    public String layoutResourceName(int position, int pag) {
        // The page picks a prefix ("pone_" to "peight_" for pages 0 to 7, "tf_" otherwise) and the
        // zero-based position picks a number word. Page 1 with position 4 gives "ptwo_five", and
        // position 23 gives "twenty" plus the word at index 3, making "twentyfour".
        String numberNames[] = {"one", "two", "three", "four", "five",
                "six", "seven", "eight", "nine", "ten",
                "eleven", "twelve", "thirteen", "fourteen", "fifteen",
                "sixteen", "seventeen", "eighteen", "nineteen", "twenty"};
        String mLayname = "";
        if (pag == 0) {
            mLayname = "pone_";
        } else if (pag == 1) {
            mLayname = "ptwo_";

        } else if (pag == 2) {
            mLayname = "pthree_";
        } else if (pag == 3) {
            mLayname = "pfour_";

        } else if (pag == 4) {
            mLayname = "pfive_";
        } else if (pag == 5) {
            mLayname = "psix_";
        } else if (pag == 6) {
            mLayname = "pseven_";

        } else if (pag == 7) {
            mLayname = "peight_";

        } else {
            mLayname = "tf_";

        }
        if (position > 20) {
            mLayname += "twenty";
            position = position % 10;
        }
        if (position < 20) {
            mLayname += numberNames[position];
        }

        return mLayname;
    }

}
