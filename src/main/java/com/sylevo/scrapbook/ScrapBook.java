/*
 * Runs a scrapbook editor screen: a canvas layout on which picked photos, built-in stickers and
 * rendered text images are stacked as StickerView children over a tiled or solid background, then
 * captured and written to a JPEG. Menu buttons switch between panels for aspect ratio, stickers
 * and backgrounds, or launch TextActivity and a gallery chooser, whose results come back through
 * onActivityResult. LoadImageTask turns the picked Uri into a file path or stream off the UI
 * thread, fits the image to canvasSize and adds it as a sticker, while SaveCollageTask grabs the
 * canvas drawing cache and hands the written file to NewShareActivity. The stickerViews list and
 * selectedItem are shared by every sticker listener, and onCreate must run first because it sets
 * canvasParams, screenWidth, canvasSize and stickerViews, which all later steps read.
 */
package com.sylevo.scrapbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.collage.ui.AdsHolder;
import app.collage.base.BaseActivity;
import com.collage.content.ScrapBookAssets;
import app.collage.editor.widget.sticker.StickerView;
import app.ui.TextParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.sylevo.picgrid.CollageActivity;
import com.sylevo.picgrid.TextActivity;
import com.sylevo.picjoincollage.ImageUtility.NewShareActivity;
import com.sylevo.picjoincollage.R;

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
import java.util.regex.Pattern;

public class ScrapBook extends BaseActivity implements ColorPickerDialogListener, View.OnClickListener{
    /**
     * Reads the outer imageUri in the background, fills loadedBitmap and loadSucceeded, and writes
     * the outer imageWidth, imageHeight and imageRotation fields; onPostExecute then adds the
     * bitmap as a sticker on the UI thread. An AsyncTask runs only once, so onActivityResult
     * creates a new instance for each pick.
     */
    public class LoadImageTask extends AsyncTask<Void, Void, Void> {

        public Bitmap loadedBitmap;
        /**
         * Stays false unless a bitmap was actually produced; onPostExecute chooses between adding
         * the sticker and the unsupported-photo toast from this flag.
         */
        public Boolean loadSucceeded = false;
        public ProgressDialog progressDialog;

        @Override
        public Void doInBackground(Void... params) {
            try {

                // With no Uri there is nothing to read, so the task ends with a failed load and
                // onPostExecute shows the unsupported-photo toast.
                if (imageUri == null)
                {
                    loadSucceeded = false;
                }
                else
                {
                    String filePath = null;
                    Boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                    Boolean fromGoogleDrive=false;

                    // Document Uris from the storage access framework carry a provider-specific
                    // document id instead of a path, so each known provider authority is mapped to
                    // a file path below; any other document authority leaves filePath null and
                    // nothing is decoded unless it is a Drive source.
                    if (isKitKat && DocumentsContract.isDocumentUri(ScrapBook.this, imageUri)) {

                        // ExternalStorageProvider
                        if ("com.android.externalstorage.documents".equals(imageUri.getAuthority())) {
                            final String docId = DocumentsContract.getDocumentId(imageUri);
                            // External storage ids have the form volume:relative/path, so split[0]
                            // names the volume and split[1] the path inside it; the primary volume
                            // maps straight under the external storage directory.
                            final String[] split = docId.split(":");
                            final String type = split[0];

                            if ("primary".equalsIgnoreCase(type)) {
                                filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                            } else {

                                // For a non-primary volume the candidate roots come from
                                // environment variables: the emulated target (plus the numeric
                                // user folder), or else EXTERNAL_STORAGE, or else a fixed sdcard
                                // path, plus every entry of SECONDARY_STORAGE. The set drops
                                // duplicates.
                                HashSet<String> mRawExternalDirs = new HashSet<String>();
                                final Pattern DIR_SEPARATOR = Pattern.compile("/");

                                final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
                                final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
                                final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

                                if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
                                    if (TextUtils.isEmpty(rawExternalStorage)) {
                                        mRawExternalDirs.add("/storage/sdcard0");
                                    } else {
                                        mRawExternalDirs.add(rawExternalStorage);
                                    }
                                } else {
                                    // Device has emulated storage; external storage paths should have
                                    // userId burned into them.
                                    final String rawUserId;
                                    // The user id is the last segment of the external storage path
                                    // when it parses as an integer: a root of /storage/emulated/0
                                    // gives "0", so the candidate becomes the emulated target plus
                                    // /0; a non-numeric last segment adds the target alone.
                                    final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    final String[] folders = DIR_SEPARATOR.split(path);
                                    final String lastFolder = folders[folders.length - 1];
                                    boolean isDigit = false;
                                    try {
                                        Integer.valueOf(lastFolder);
                                        isDigit = true;
                                    } catch (NumberFormatException ignored) {
                                    }
                                    rawUserId = isDigit ? lastFolder : "";

                                    // /storage/emulated/0[1,2,...]
                                    if (TextUtils.isEmpty(rawUserId)) {
                                        mRawExternalDirs.add(rawEmulatedStorageTarget);
                                    } else {
                                        mRawExternalDirs.add(rawEmulatedStorageTarget + File.separator + rawUserId);
                                    }
                                }

                                // Add all secondary storages
                                if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
                                    // All Secondary SD-CARDs split into array
                                    Collections.addAll(mRawExternalDirs, rawSecondaryStoragesStr.split(File.pathSeparator));
                                }

                                String[] externalStorages;
                                externalStorages = mRawExternalDirs.toArray(new String[mRawExternalDirs.size()]);

                                // Each candidate root is joined with the relative path and tested
                                // on disk; the loop does not stop at a match, so when several
                                // roots hold the file the last one in the set's iteration order
                                // wins, and a HashSet does not define that order. No match leaves
                                // filePath null.
                                for (int i = 0; i < externalStorages.length; i++) {
                                    if (new File(externalStorages[i] + "/" + split[1]).exists()) {
                                        filePath = externalStorages[i] + "/" + split[1];
                                    }
                                }
                            }
                        }
                        // DownloadsProvider
                        else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
                            // Download document ids are parsed as a number and appended to the
                            // public downloads content Uri; an id that is not numeric throws
                            // NumberFormatException, which the outer catch turns into a failed
                            // load.
                            final String id = DocumentsContract.getDocumentId(imageUri);
                            final Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                            Cursor cursor = null;
                            // _data is the MediaStore column holding the file path; an empty
                            // cursor leaves filePath null, so the file branch below is skipped and
                            // the load fails.
                            final String column = "_data";
                            final String[] projection = {
                                    column
                            };

                            try {
                                cursor = getContentResolver().query(contentUri, projection, null, null,
                                        null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    final int index = cursor.getColumnIndexOrThrow(column);
                                    filePath = cursor.getString(index);
                                }
                            } finally {
                                if (cursor != null)
                                    cursor.close();
                            }
                        }
                        // MediaProvider
                        else if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                            // Media document ids have the form type:rowId; the type picks the
                            // images, video or audio table and the row id fills the _id selection,
                            // so only that single row is queried.
                            final String docId = DocumentsContract.getDocumentId(imageUri);
                            final String[] split = docId.split(":");
                            final String type = split[0];

                            Uri contentUri = null;
                            if ("image".equals(type)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }

                            final String selection = "_id=?";
                            final String[] selectionArgs = new String[] {
                                    split[1]
                            };

                            Cursor cursor = null;
                            final String column = "_data";
                            final String[] projection = {
                                    column
                            };

                            try {
                                cursor = getContentResolver().query(contentUri, projection, selection,
                                        selectionArgs, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    final int index = cursor.getColumnIndexOrThrow(column);
                                    filePath = cursor.getString(index);
                                }
                            } finally {
                                if (cursor != null)
                                    cursor.close();
                            }


                        }
                        else if("com.google.android.apps.docs.storage".equals(imageUri.getAuthority())){
                            // A Drive document has no local path, so the flag routes it to the
                            // stream branch below instead of the file path branch.
                            Log.d("TAG","Inside Google Drive Flag True");
                            fromGoogleDrive=true;
                        }
                    }
                    else
                    // MediaStore (and general)
                    if ("content".equalsIgnoreCase(imageUri.getScheme())) {

                        Cursor cursor = null;
                        final String column = "_data";
                        final String[] projection = {
                                column
                        };

                        try {
                            cursor = getContentResolver().query(imageUri, projection, null, null,
                                    null);
                            if (cursor != null && cursor.moveToFirst()) {
                                final int index = cursor.getColumnIndexOrThrow(column);
                                filePath = cursor.getString(index);
                            }
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                    }
                    // File
                    else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                        filePath = imageUri.getPath();
                    }

                    // Legacy Google Drive documents are always read as a stream
                    if ("com.google.android.apps.docs.storage.legacy".equals(imageUri.getAuthority()))
                    {
                        // This check runs after the scheme branches, so a legacy Drive Uri that
                        // went through the content query above is still read as a stream.
                        fromGoogleDrive=true;
                    }

                    // The stream branch decodes the full image, then scales it so its longer side
                    // equals canvasSize. No EXIF rotation is read here, since ExifInterface is
                    // only given a file path in the other branch, and imageRotation keeps whatever
                    // value it already had.
                    if (fromGoogleDrive) {
                        try {
                            Log.d("TAG","Inside Google Drive Flag try block");
                            InputStream is = getContentResolver().openInputStream(imageUri);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPurgeable = true;
                            Bitmap unscaledBitmap = BitmapFactory.decodeStream(is, null, options);
                            is.close();

                            int bWidth = unscaledBitmap.getWidth();
                            int bHeight = unscaledBitmap.getHeight();
                            int bNewWidth;
                            int bNewHeight;
                            // Worked example with canvasSize 1080: a 4000x3000 image has ratio
                            // 1.333, so it becomes 1080x810; a 3000x4000 image has ratio 0.75, so
                            // it becomes 1080 high and 810 wide. A square image takes the else
                            // branch and ends up 1080 on each side.
                            float aspectRatio = (float) bWidth / bHeight;

                            if (aspectRatio > 1) {
                                bNewWidth = canvasSize;
                                bNewHeight = (int) (canvasSize / aspectRatio);
                            } else {
                                bNewHeight = canvasSize;
                                bNewWidth = (int) (canvasSize * aspectRatio);
                            }

                            imageWidth = bNewWidth;
                            imageHeight = bNewHeight;

                            float scaleWidth = ((float) bNewWidth) / bWidth;
                            float scaleHeight = ((float) bNewHeight) / bHeight;
                            // CREATE A MATRIX FOR THE MANIPULATION
                            Matrix matrix = new Matrix();
                            // RESIZE THE BIT MAP
                            matrix.postScale(scaleWidth, scaleHeight);

                            // createBitmap with a matrix returns a new scaled bitmap; filter false
                            // means the downscale uses nearest-pixel sampling rather than
                            // smoothing.
                            loadedBitmap = Bitmap.createBitmap(unscaledBitmap, 0, 0, bWidth, bHeight, matrix, false);
                            if (loadedBitmap != null)
                                loadSucceeded = true;

                        } catch (Exception e) {
                            Log.d("TAG","Inside Google Drive Flag catch block");
                            e.printStackTrace();
                        }
                    }
                    else {
                        Log.d("TAG","Not from google drive");
                        if (filePath != null) {

                            // Load the bitmap from a file
                            imageRotation = 0f;
                            try {
                                ExifInterface exif = new ExifInterface(filePath);
                                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                                // Only the three plain rotation values are mapped; flipped or
                                // transposed orientations keep a rotation of 0.
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                    imageRotation = 90f;
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                    imageRotation = 180f;
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                    imageRotation = 270f;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Determine how much to scale down the image
                            int bWidth = canvasSize;
                            int bHeight = canvasSize;
                            int bNewWidth;
                            int bNewHeight;

                            // This bounds pass fills outWidth and outHeight without allocating
                            // pixels, which gives the aspect ratio before any large allocation
                            // happens.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filePath, options);

                            // The same fit rule as the stream branch applies, since bWidth and
                            // bHeight both equal canvasSize: the longer side becomes canvasSize
                            // and the shorter one keeps the ratio.
                            float aspectRatio = (float) options.outWidth / options.outHeight;

                            if (aspectRatio > 1) {
                                bNewWidth = bHeight;
                                bNewHeight = (int) (bHeight / aspectRatio);
                            } else {
                                bNewHeight = bWidth;
                                bNewWidth = (int) (bWidth * aspectRatio);
                            }

                            imageWidth = bNewWidth;
                            imageHeight = bNewHeight;

                            int width_tmp, height_tmp;
                            // A second bounds pass over a stream reads the dimensions that drive
                            // the sample size; a missing file returns early, leaving loadSucceeded
                            // false.
                            try {
                                options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                FileInputStream boundsStream = new FileInputStream(filePath);
                                BitmapFactory.decodeStream(boundsStream, null, options);
                                boundsStream.close();
                                width_tmp = options.outWidth;
                                height_tmp = options.outHeight;
                            } catch (FileNotFoundException e) {
                                return null;
                            }
                            // Finds a power-of-two sample size by halving while a further halving
                            // would still stay above the target width. Example: 4000 wide with a
                            // target of 1080 halves once to 2000 (scale 2); 2000/2 = 1000 is at or
                            // below 1080, so the loop stops. Only the width is tested, and
                            // height_tmp is halved alongside it.
                            int scale = 1;
                            while (true) {
                                if (width_tmp / 2 <= bNewWidth) {
                                    break;
                                }
                                width_tmp /= 2;
                                height_tmp /= 2;
                                scale *= 2;
                            }

                            float rotation = imageRotation;

                            // The matrix finishes the scaling that sampling leaves: with the
                            // example above, 1080 / 2000 = 0.54 brings the sampled bitmap down to
                            // the fitted width, and the height factor is computed the same way
                            // from its halved value.
                            float scaleWidth = ((float) bNewWidth) / width_tmp;
                            float scaleHeight = ((float) bNewHeight) / height_tmp;

                            // Decode the image file into a Bitmap sized to fill the view
                            try {
                                // The options object from the bounds pass is reused, so
                                // inJustDecodeBounds must be switched off or the decode returns no
                                // pixels; inScaled false stops density scaling from changing the
                                // size the sample size was computed for.
                                options.inJustDecodeBounds = false;
                                options.inDither = false;
                                options.inSampleSize = scale;
                                options.inScaled = false;
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                FileInputStream pixelStream = new FileInputStream(filePath);
                                Bitmap reducedScaleBitmap = BitmapFactory.decodeStream(pixelStream, null, options);
                                pixelStream.close();

                                // CREATE A MATRIX FOR THE MANIPULATION
                                Matrix matrix = new Matrix();
                                // RESIZE THE BIT MAP
                                matrix.postScale(scaleWidth, scaleHeight);
                                // Rotation is posted after scaling, so the EXIF angle applies to
                                // the already sized bitmap; at 90 or 270 degrees the result's
                                // width and height are swapped relative to imageWidth and
                                // imageHeight.
                                matrix.postRotate(rotation);

                                // Filtering is on here, so this downscale is smoothed, unlike the
                                // stream branch.
                                loadedBitmap = Bitmap.createBitmap(reducedScaleBitmap, 0, 0, reducedScaleBitmap.getWidth(), reducedScaleBitmap.getHeight(), matrix, true);

                                if (loadedBitmap != null)
                                    loadSucceeded = true;

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }

            }
            catch (OutOfMemoryError | Exception ignored)
            {
                // OutOfMemoryError is caught alongside exceptions because large photos can exhaust
                // the heap; any failure inside the whole body becomes a failed load and a toast
                // rather than a crash.
                loadSucceeded = false;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it
            // whatever the load result.
            progressDialog = ProgressDialog.show(ScrapBook.this, "", "Please wait while we load...");
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void result) {
            if (loadSucceeded)
            {
                // A decoded bitmap of 5 pixels or less on either side is rejected with a different
                // toast than a failed decode.
                if (loadedBitmap != null && loadedBitmap.getHeight() > 5 && loadedBitmap.getWidth() > 5)
                {
                    addBitmapSticker(ScrapBook.this, loadedBitmap);

                }
                else
                {
                    Toast.makeText(getApplicationContext(), R.string.photo_not_support_image, Toast.LENGTH_SHORT).show();
                }
            }
            else
                Toast.makeText(getApplicationContext(), R.string.photo_un_support, Toast.LENGTH_SHORT).show();

            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Captures the canvas on the UI thread, writes it as a JPEG under a folder at the external
     * storage root in the background, then opens the share screen on success or shows an error
     * toast on failure.
     */
    public class SaveCollageTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        /**
         * Holds the drawing cache bitmap taken in onPreExecute; the worker thread only compresses
         * it.
         */
        public Bitmap mySavedBitmap;

        @Override
        public Void doInBackground(Void... params) {

            FileOutputStream fos;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            Date now = new Date();
            // The date pattern gives a timestamp with underscores between fields and second
            // resolution, prefixed to form the file name.
            String fileName = "velpicjoincollage" + sdf.format(now).toString() + ".jpg";
            File rootPath;
            String imagePath = android.os.Environment.getExternalStorageDirectory().toString() + File.separator + "/velpicjoincollage";
            rootPath = new File(imagePath);
            // The output folder is created on the first save and reused afterwards.
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }

            // savedFile is an activity field: it is written here on the worker thread and read in
            // onPostExecute to decide between the share screen and the error toast.
            savedFile = new File(rootPath, fileName);

            try {
                fos = new FileOutputStream(savedFile);
                // JPEG has no alpha channel, so transparent or translucent areas of the canvas are
                // flattened when written at quality 90.
                mySavedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();

            } catch (IOException ignored) {
                // No share screen for a file that could not be written.
                savedFile = null;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // The canvas is captured here, on the UI thread. The drawing cache stays enabled
            // until onPostExecute, so the captured bitmap remains in place while it is compressed.
            canvasLayout.setDrawingCacheEnabled(true);
            mySavedBitmap = canvasLayout.getDrawingCache();
            progressDialog = new ProgressDialog(ScrapBook.this);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {
            // The drawing cache is released only now, after compress has finished reading the
            // captured bitmap.
            canvasLayout.setDrawingCacheEnabled(false);

            if (savedFile != null) {
                String path = savedFile.getAbsolutePath();
                Intent shareIntent = new Intent(ScrapBook.this, NewShareActivity.class);
                // NewShareActivity receives the absolute path of the written file under the
                // "galaryImage" extra.
                shareIntent.putExtra("galaryImage", path);

                ScrapBook.this.startActivity(shareIntent);
            } else
                Toast.makeText(getApplicationContext(), R.string.collage_error_in_image, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a StickerView from a bitmap for the given activity, wires its listener to that
     * activity's canvasLayout and stickerViews, adds it to both and selects it. Being static, it
     * reaches the activity only through the scrapBook argument, which LoadImageTask passes as
     * ScrapBook.this.
     */
    public static void addBitmapSticker(ScrapBook scrapBook, Bitmap bmp){
        final StickerView stickerItem= new StickerView(scrapBook);
        stickerItem.setBitmap(bmp);
        stickerItem.setOperationListener(new StickerView.StickerViewListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the sticker from both the layout and the list so the two stay
                // in step.
                scrapBook.canvasLayout.removeView(stickerItem);
                scrapBook.stickerViews.remove(stickerItem);
            }

            // Bitmap stickers carry no text, so a text edit request is ignored.
            @Override
            public void onTextEdit(StickerView stickerItem) {
            }

            @Override
            public void onTop(StickerView stickerItem) {
                // Moves the touched sticker to the end of stickerViews. Example: with the list [A,
                // B, C], onTop(A) finds index 0 and gives [B, C, A]; onTop(C) returns at once
                // since C is already last. Only the stickerViews list changes here.
                int counter=0;
                for (int i=0;i<scrapBook.stickerViews.size();i++)
                {
                    View view=scrapBook.stickerViews.get(i);
                    if(view==stickerItem)
                    {
                        counter=i;
                        break;
                    }
                }
                if(counter==scrapBook.stickerViews.size()-1)
                {
                    return ;
                }
                scrapBook.stickerViews.remove(counter);
                scrapBook.stickerViews.add(scrapBook.stickerViews.size(),stickerItem);
            }

            @Override
            public void onEdit(StickerView stickerItem) {
                // Selecting through setSelectedItem takes the previous selection out of edit mode
                // so one sticker at a time shows as being edited.
                scrapBook.setSelectedItem(stickerItem);
            }
        });
        // Each sticker fills the canvas, and the add order sets its place above earlier children.
        stickerItem.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrapBook.canvasLayout.addView(stickerItem);
        scrapBook.stickerViews.add(stickerItem);
        // The new sticker is selected only after it is attached and listed.
        scrapBook.setSelectedItem(stickerItem);
    }

    /**
     * Tells applyCanvasRatio which side of the canvas stays at screenWidth: the height for
     * Portrait, the width for Landscape.
     */
    public enum Orientation{
        Portrait, Landscape
        }

    /**
     * Each constant is named width_height; applyAspectRatioPreset maps it to the short side
     * divided by the long side plus an orientation.
     */
    public enum AspectRatio{
        ASP_RATIO_4_3,
        ASP_RATIO_7_5,
        ASP_RATIO_3_2,
        ASP_RATIO_5_3,
        ASP_RATIO_16_9,
        ASP_RATIO_3_4,
        ASP_RATIO_5_7,
        ASP_RATIO_2_3,
        ASP_RATIO_3_5,
        ASP_RATIO_9_16
    }

    /**
     * The sticker currently in edit mode; null until the first sticker is added, and replaced each
     * time another one is selected.
     */
    public StickerView selectedItem;
    public StickerView lastEditedView;
    /**
     * Parent of every sticker and the view captured on save; canvasParams are its layout params,
     * changed in place and then reapplied.
     */
    public RelativeLayout canvasLayout;
    public RelativeLayout.LayoutParams canvasParams;

    public InterstitialAd interstitialAd;

    public int displayWidth;
    public int displayHeight;
    public String logTag = "ScrapBook";
    /**
     * Written by SaveCollageTask in the background and null after a failed write, which
     * onPostExecute reports as an error.
     */
    public File savedFile;

    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Set by onActivityResult just before a LoadImageTask starts; the task reads it on its worker
     * thread.
     */
    public Uri imageUri;
    public LinearLayout mainControls;
    public int screenWidth;
    /**
     * A text sticker that was taken off the canvas while TextActivity edits it; it is put back
     * only if that edit is cancelled.
     */
    public StickerView editingTextItem = null;

    public RelativeLayout aspectLayout;
    public RelativeLayout bgChangerLayout;
    public RelativeLayout stickerLayout;

    public LinearLayout stickerMenu;
    public LinearLayout bgChangerMenu;
    public LinearLayout aspectRatioMenu;

    /**
     * All stickers in their listed order, which onTop reorders; add and delete keep it in step
     * with the children of canvasLayout.
     */
    public ArrayList<View> stickerViews;
    /**
     * canvasSize is the screen width in pixels set in onCreate and is the longer side of every
     * loaded photo; imageWidth and imageHeight hold the fitted size of the last load before
     * rotation.
     */
    public int canvasSize, imageWidth, imageHeight;
    public Float imageRotation;
    public Button textButton=null,ratioButton=null,galleryButton=null,stickerButton=null,patternButton=null;
    /**
     * Each case highlights its own button and greys the others. The ratio, sticker and pattern
     * cases swap mainControls for a panel, while the text and gallery cases start another activity
     * and leave the panels as they are; those results return with request codes 15 and 100.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_text:
                    Intent intent = new Intent(ScrapBook.this, TextActivity.class);
                    // Request code 15 marks a new text sticker in onActivityResult; 40 is used for
                    // editing an existing one.
                    startActivityForResult(intent, 15);

                    // The other cases never reset textButton, so its highlight is cleared by
                    // onResume when the user comes back from TextActivity.
                    textButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.scrap_menu_selection));
                    ratioButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    galleryButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    stickerButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    patternButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    break;
                case R.id.btn_ratio:
                    ratioButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.scrap_menu_selection));
                    galleryButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    stickerButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    patternButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));

                    // Opening a panel hides mainControls; onBackPressed, the home arrow and onBack
                    // hide the panel again and bring the controls back.
                    mainControls.setVisibility(View.GONE);
                    setTitle("Change Aspect Ratio");
                    aspectLayout.setVisibility(View.VISIBLE);
                    bgChangerLayout.setVisibility(View.GONE);
                    stickerLayout.setVisibility(View.GONE);
                    break;
                case R.id.btn_gallery:
                    ratioButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    galleryButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.scrap_menu_selection));
                    stickerButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    patternButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));

                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    // Request code 100 sends the chosen image Uri to onActivityResult, which
                    // starts LoadImageTask.
                    startActivityForResult(Intent.createChooser(galleryIntent, " Choose a Picture "), 100);
                    break;
                case R.id.btn_sticker:
                    ratioButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    galleryButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    stickerButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.scrap_menu_selection));
                    patternButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));

                    mainControls.setVisibility(View.GONE);
                    setTitle("Add Sticker");
                    aspectLayout.setVisibility(View.GONE);
                    bgChangerLayout.setVisibility(View.GONE);
                    stickerLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_pattern:
                    ratioButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    galleryButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    stickerButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.text_color_grey));
                    patternButton.setTextColor(ContextCompat.getColor(ScrapBook.this, R.color.scrap_menu_selection));

                    mainControls.setVisibility(View.GONE);
                    bgChangerLayout.setVisibility(View.VISIBLE);
                    aspectLayout.setVisibility(View.GONE);
                    stickerLayout.setVisibility(View.GONE);

                    setTitle("Add Background");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        AspectRatio aspectRatio=null;

        if(v.getId() == R.id.aspratio_4_3){
           aspectRatio=AspectRatio.ASP_RATIO_4_3;
        }else if(v.getId() == R.id.aspratio_7_5){
            aspectRatio=AspectRatio.ASP_RATIO_7_5;
        }else if(v.getId() == R.id.aspratio_3_2){
            aspectRatio=AspectRatio.ASP_RATIO_3_2;
        }else if(v.getId() == R.id.aspratio_5_3){
            aspectRatio=AspectRatio.ASP_RATIO_5_3;
        }else if(v.getId() == R.id.aspratio_16_9){
            aspectRatio=AspectRatio.ASP_RATIO_16_9;
        }else if(v.getId() == R.id.aspratio_3_4){
             aspectRatio=AspectRatio.ASP_RATIO_3_4;
        }else if(v.getId() == R.id.aspratio_5_7){
             aspectRatio=AspectRatio.ASP_RATIO_5_7;
        }else if(v.getId() == R.id.aspratio_2_3){
             aspectRatio=AspectRatio.ASP_RATIO_2_3;
        }else if(v.getId() == R.id.aspratio_3_5){
             aspectRatio=AspectRatio.ASP_RATIO_3_5;
        }else if(v.getId() == R.id.aspratio_9_16){
             aspectRatio=AspectRatio.ASP_RATIO_9_16;
        }
        else if (v.getId() == R.id.full) {
            // Full lets the canvas fill its parent on both sides; square puts it back to a
            // screenWidth square, its size after onCreate.
            canvasParams.width = canvasParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            canvasLayout.setLayoutParams(canvasParams);
        } else if (v.getId() == R.id.square) {
            canvasParams.width = canvasParams.height = screenWidth;
            canvasLayout.setLayoutParams(canvasParams);
        }

        if (aspectRatio != null) {
            applyAspectRatioPreset(aspectRatio);
        }

        // The index of a matching sticker id picks the drawable at the same index in
        // stickerDrawables, so the two arrays must line up; the resource is decoded again on every
        // click.
        for(int i = 0; i< ScrapBookAssets.stickerIds.length; i++)
            if(ScrapBookAssets.stickerIds[i] == v.getId()){
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), ScrapBookAssets.stickerDrawables[i]);
                final StickerView stickerItem= new StickerView(this);
                stickerItem.setBitmap(bmp);
                // Same listener behaviour as addBitmapSticker: delete removes from layout and
                // list, onTop moves to the list end, onEdit selects.
                stickerItem.setOperationListener(new StickerView.StickerViewListener() {
                    @Override
                    public void onDeleteClick() {
                        canvasLayout.removeView(stickerItem);
                        stickerViews.remove(stickerItem);
                    }

                    @Override
                    public void onTextEdit(StickerView stickerItem) {
                    }

                    @Override
                    public void onTop(StickerView stickerItem) {
                        int counter=0;
                        for (int i=0;i<stickerViews.size();i++)
                        {
                            View view=stickerViews.get(i);
                            if(view==stickerItem)
                            {
                                counter=i;
                                break;
                            }
                        }
                        if(counter==stickerViews.size()-1)
                        {
                            return ;
                        }
                        stickerViews.remove(counter);
                        stickerViews.add(stickerViews.size(),stickerItem);
                    }

                    @Override
                    public void onEdit(StickerView stickerItem) {
                        setSelectedItem(stickerItem);
                    }
                });
                stickerItem.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                canvasLayout.addView(stickerItem);
                stickerViews.add(stickerItem);
                setSelectedItem(stickerItem);
            }

        for(int i = 0; i< ScrapBookAssets.backgroundIds.length; i++)
            if(ScrapBookAssets.backgroundIds[i] == v.getId()){
                // The first background entry opens a colour picker instead of applying a texture;
                // the picker starts at white with presets and an alpha slider, and the chosen
                // colour comes back through onColorSelected under dialog id 1.
                if(i == 0){
                    ColorPickerDialog.Builder temp = ColorPickerDialog.newBuilder();
                    temp.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                    temp.setAllowPresets(true);
                    temp.setDialogId(1);
                    temp.setColor(Color.WHITE);
                    temp.setShowAlphaSlider(true);
                    temp.create().show(getSupportFragmentManager(), "color-picker-dialog");

                }else{
                    // Every other entry applies its texture, tiled by setCanvasBackground.
                    setCanvasBackground(ScrapBookAssets.backgroundDrawables[i]);
                }
            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.save) {
            // Edit mode is turned off on the selected sticker before the save task captures the
            // canvas.
            if (selectedItem != null) { selectedItem.setInEdit(false); }
            // Premium users save at once with no interstitial.
            if (getPremiumStatus()) {
                new SaveCollageTask().execute();
            }
            else{
                // When an interstitial is loaded, saving waits until it is closed, then a fresh ad
                // is requested for the next save; when none is loaded, the save starts at once.
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new SaveCollageTask().execute();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
                else
                {
                    new SaveCollageTask().execute();
                }
            }
            return true;
        }
        // The home arrow closes an open panel, or asks to leave when none is open, just as
        // onBackPressed does.
        if(id==android.R.id.home)
        {
            if(aspectLayout.getVisibility()==View.VISIBLE)
            {
                aspectLayout.setVisibility(View.GONE);
                mainControls.setVisibility(View.VISIBLE);
                setTitle("ScrapBook");
            }
            else if(bgChangerLayout.getVisibility()==View.VISIBLE)
            {
                bgChangerLayout.setVisibility(View.GONE);
                mainControls.setVisibility(View.VISIBLE);
                setTitle("ScrapBook");
            }
            else if(stickerLayout.getVisibility()==View.VISIBLE)
            {
                stickerLayout.setVisibility(View.GONE);
                mainControls.setVisibility(View.VISIBLE);
                setTitle("ScrapBook");
            }
            else {
                showExitDialog();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set first, since every findViewById below depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrapbooks);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aspectLayout = findViewById(R.id.aspect_layout);
        bgChangerLayout = findViewById(R.id.bgchanger_layout);
        stickerLayout = findViewById(R.id.sticker_layout);

        // The square, full and ten ratio views all send clicks to this activity's onClick.
        ArrayList<ImageView> aspectRatioArrayList = new ArrayList<>();
        aspectRatioArrayList.add(findViewById(R.id.square));
        aspectRatioArrayList.add(findViewById(R.id.full));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_4_3));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_7_5));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_3_2));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_5_3));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_16_9));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_3_4));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_5_7));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_2_3));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_3_5));
        aspectRatioArrayList.add(findViewById(R.id.aspratio_9_16));
        for (ImageView ratioButton : aspectRatioArrayList) {
            ratioButton.setOnClickListener(this);
        }

        ArrayList<Button> buttonArrayList = new ArrayList<>();
        buttonArrayList.add(findViewById(R.id.btn_text));
        buttonArrayList.add(findViewById(R.id.btn_ratio));
        buttonArrayList.add(findViewById(R.id.btn_gallery));
        buttonArrayList.add(findViewById(R.id.btn_sticker));
        buttonArrayList.add(findViewById(R.id.btn_pattern));

        for (Button menuButton : buttonArrayList) { menuButton.setOnClickListener(menuClickListener); }

        textButton = findViewById(R.id.btn_text);
        ratioButton = findViewById(R.id.btn_ratio);
        galleryButton = findViewById(R.id.btn_gallery);
        stickerButton = findViewById(R.id.btn_sticker);
        patternButton = findViewById(R.id.btn_pattern);

        textButton.setOnClickListener(menuClickListener);
        ratioButton.setOnClickListener(menuClickListener);
        galleryButton.setOnClickListener(menuClickListener);
        stickerButton.setOnClickListener(menuClickListener);
        patternButton.setOnClickListener(menuClickListener);

        mainControls = findViewById(R.id.mainctlr);
        canvasLayout = findViewById(R.id.mainlayout);

        stickerMenu = findViewById(R.id.sticker);
        bgChangerMenu = findViewById(R.id.bgchanger);
        aspectRatioMenu = findViewById(R.id.aspectratio);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // The canvas starts as a square as wide as the screen; applyCanvasRatio and onClick later
        // change these same params.
        canvasParams = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
        canvasParams.width = canvasParams.height = screenWidth;
        canvasLayout.setLayoutParams(canvasParams);

        // The canvas starts on the patt1 tile; stickerViews is created here, before any click can
        // add a sticker to it.
        setCanvasBackground(R.drawable.patt1);
        stickerViews = new ArrayList<>();
        // The ratio button starts highlighted even though the aspect panel is hidden until it is
        // tapped.
        ratioButton.setTextColor(ContextCompat.getColor(this, R.color.scrap_menu_selection));

        // Sticker thumbnails are 50dp squares; one params object is shared by all of them, each
        // with a left margin of 4 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) dpToPixels(50), (int) dpToPixels(50));
        for (int i = 0; i < ScrapBookAssets.stickerIds.length; i++) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), ScrapBookAssets.stickerDrawables[i]);
            ImageView mImageView = new ImageView(this);
            layoutParams.leftMargin = 4;
            mImageView.setLayoutParams(layoutParams);

            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
            mImageView.setBackgroundResource(outValue.resourceId);

            mImageView.setImageBitmap(bmp);
            // Each thumbnail takes its id from ScrapBookAssets, which is how onClick later finds
            // its index in stickerDrawables.
            mImageView.setId(ScrapBookAssets.stickerIds[i]);
            mImageView.setOnClickListener(this);

            stickerMenu.addView(mImageView);
        }
        for(int i=0;i<=ScrapBookAssets.backgroundDrawables.length-1;i++){
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), ScrapBookAssets.backgroundDrawables[i]);
            // Background textures are scaled to 60dp squares for the thumbnails only; the full
            // texture is decoded again when chosen in setCanvasBackground.
            bmp = Bitmap.createScaledBitmap(bmp, (int)dpToPixels(60), (int)dpToPixels(60), false);

            ImageView mImageView = new ImageView(this);
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams((int)dpToPixels(60), (int)dpToPixels(60));
            mParam.leftMargin = 4;
            mImageView.setLayoutParams(mParam);

            mImageView.setImageBitmap(bmp);
            mImageView.setId(ScrapBookAssets.backgroundIds[i]);

            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
            mImageView.setBackgroundResource(outValue.resourceId);

            mImageView.setOnClickListener(this);

            bgChangerMenu.addView(mImageView);
        }
        setTitle("ScrapBook");
        interstitialAd = new InterstitialAd(this);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        // canvasSize equals the screen width in pixels and caps the longer side of photos in
        // LoadImageTask.
        canvasSize = w;
        displayWidth = w;
        displayHeight = metrics.heightPixels;
        // Ads are set up only for users without the premium flag; otherwise interstitialAd is
        // created but never given an ad unit or loaded.
        if(!getPremiumStatus()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            if (AdsHolder.ad != null) {
                // A shared interstitial left loaded in AdsHolder is shown on entry, then replaced
                // by a new one that starts loading for later use.
                if (AdsHolder.ad.isLoaded()) {
                    AdsHolder.ad.show();
                }
            }
            AdsHolder.ad = new InterstitialAd(ScrapBook.this);
            AdRequest sharedAdRequest = new AdRequest.Builder().build();
            AdsHolder.ad.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
            AdsHolder.ad.loadAd(sharedAdRequest);
            adContainer = findViewById(R.id.ad_view_container);
            adView = new AdView(ScrapBook.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
            adView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
            adContainer.addView(adView);
            AdRequest bannerAdRequest = new AdRequest.Builder().build();

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density  = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;

            // The adaptive banner takes its width in dp: a 1080 pixel screen at density 2.625
            // gives 1080 / 2.625 = 411.
            int adWidth = (int) (adWidthPixels / density);

            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
            adView.loadAd(bannerAdRequest);

            interstitialAd.loadAd(adRequest);

        }
    }

    /**
     * Converts dp to pixels with the screen density: 50dp at density 3.0 gives 150 pixels.
     */
    public final float dpToPixels(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics() );
    }

    /**
     * Takes the previous selection out of edit mode before marking the new one, so only one
     * sticker shows edit controls.
     */
    public final void setSelectedItem(StickerView stickerItem){
        if (selectedItem != null) {
            selectedItem.setInEdit(false);
        }
        selectedItem = stickerItem;
        stickerItem.setInEdit(true);
    }

    /**
     * Maps each preset to applyCanvasRatio with the short side over the long side, rounded to two
     * places, for example 0.56 for 16:9 and 9:16 and 0.66 for 3:2 and 2:3.
     */
    public final void applyAspectRatioPreset(AspectRatio aspectRatio){
        switch(aspectRatio){
            case ASP_RATIO_4_3: applyCanvasRatio(Orientation.Landscape,0.75f); break;
            case ASP_RATIO_7_5: applyCanvasRatio(Orientation.Landscape,0.71f);break;
            case ASP_RATIO_3_2: applyCanvasRatio(Orientation.Landscape,0.66f);break;
            case ASP_RATIO_5_3: applyCanvasRatio(Orientation.Landscape,0.6f);break;
            case ASP_RATIO_16_9: applyCanvasRatio(Orientation.Landscape,0.56f);break;
            case ASP_RATIO_3_4: applyCanvasRatio(Orientation.Portrait,0.75f);break;
            case ASP_RATIO_5_7: applyCanvasRatio(Orientation.Portrait,0.71f);break;
            case ASP_RATIO_2_3: applyCanvasRatio(Orientation.Portrait,0.66f);break;
            case ASP_RATIO_3_5: applyCanvasRatio(Orientation.Portrait,0.6f);break;
            case ASP_RATIO_9_16:
                Log.d(logTag, "Display width :"+displayWidth+" displayHeight:"+displayHeight+" Aspectratioheight:"+(float) displayWidth*1.77);
                applyCanvasRatio(Orientation.Portrait,0.56f);break;
        }
    }

    /**
     * Portrait keeps the height at screenWidth and shrinks the width, Landscape keeps the width
     * and shrinks the height. With screenWidth 1080, 4:3 gives 1080x810 and 3:4 gives 810x1080;
     * 16:9 gives 1080 x (int)(1080 * 0.56) = 1080x604.
     */
    public final void applyCanvasRatio(Orientation orientation,float canvasRatio){

        if(orientation==Orientation.Portrait){
            canvasParams.height=screenWidth;
            canvasParams.width = (int)(canvasParams.height *canvasRatio);
            canvasLayout.setLayoutParams(canvasParams);
        }
        else{
            canvasParams.height=canvasParams.width=screenWidth;
            canvasParams.height = (int)(canvasParams.height *canvasRatio);
            canvasLayout.setLayoutParams(canvasParams);
        }

    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        Log.d(logTag, "onColorSelected() called with: dialogId = [" + dialogId + "], color = [" + color + "]");
        canvasLayout.setBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        Log.d(logTag, "onDialogDismissed() called with: dialogId = [" + dialogId + "]");
    }

    @SuppressLint("NewApi")
    public final void setCanvasBackground(int imageresourceId) {
        Bitmap texture = BitmapFactory.decodeResource(getResources(), imageresourceId);
        BitmapDrawable bgImage = new BitmapDrawable(getResources(), texture);
        bgImage.setTileModeX(Shader.TileMode.REPEAT);
        bgImage.setTileModeY(Shader.TileMode.REPEAT);

        canvasLayout.setBackground(bgImage);
    }

    /**
     * Same panel closing as onBackPressed, except that it does nothing when no panel is open
     * instead of asking to leave.
     */
    public void onBack(View view) {
        if(aspectLayout.getVisibility()==View.VISIBLE)
        {
            aspectLayout.setVisibility(View.GONE);
            mainControls.setVisibility(View.VISIBLE);
            setTitle("ScrapBook");
        }
        else if(bgChangerLayout.getVisibility()==View.VISIBLE)
        {
            bgChangerLayout.setVisibility(View.GONE);
            mainControls.setVisibility(View.VISIBLE);
            setTitle("ScrapBook");
        }
        else if(stickerLayout.getVisibility()==View.VISIBLE)
        {
            stickerLayout.setVisibility(View.GONE);
            mainControls.setVisibility(View.VISIBLE);
            setTitle("ScrapBook");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 100) {
                // The picked Uri is stored in the field the new LoadImageTask reads on its worker
                // thread.
                imageUri = data.getData();
                new LoadImageTask().execute();
            }
             if(requestCode==15)
            {
                // Text settings arrive as JSON under "myjson", but the rendered text image comes
                // through the static CollageActivity.pendingBitmap rather than the intent; when
                // that is null nothing is added.
                Gson gson = new Gson();
                String textParamsAsJson = data.getStringExtra("myjson");
                TextParams textParams = gson.fromJson(textParamsAsJson, TextParams.class);
                Bitmap bmp=CollageActivity.pendingBitmap;
                if (bmp == null) return;
                addTextSticker(bmp, textParams);
            }
            else if(requestCode==40)
            {
                // An edit result builds a new sticker; the old one stays off the canvas, since
                // onTextEdit removed it and editingTextItem is only re-added on cancel.
                Gson gson = new Gson();
                String textParamsAsJson = data.getStringExtra("myjson");
                TextParams textParams = gson.fromJson(textParamsAsJson, TextParams.class);
                Bitmap bmp=CollageActivity.pendingBitmap;

                if (bmp == null) return;
                addTextSticker(bmp, textParams);
            }
        }
        else if(resultCode == Activity.RESULT_CANCELED){
            if(requestCode==40){
                // Editing was cancelled: put the text sticker back
                if(editingTextItem!=null)
                {
                    // Puts the sticker back on top of the canvas and at the end of stickerViews,
                    // because onTextEdit removed it from both before opening the editor.
                    canvasLayout.addView(editingTextItem);
                    stickerViews.add(editingTextItem);
                }
            }

        }
    }

    /**
     * Builds a text sticker holding the text, colour and font index next to the rendered bitmap,
     * so a later edit can reopen TextActivity with the same settings; it is added, listed and
     * selected like the other sticker kinds.
     */
    public final void addTextSticker(Bitmap bmp, final TextParams textParams){
        final StickerView stickerItem= new StickerView(this);
        stickerItem.setTextValue(textParams.text);
        stickerItem.setTextColor(textParams.textColor);
        stickerItem.setFontIndex(textParams.fontIndex);
        stickerItem.setBitmap(bmp);
        stickerItem.setOperationListener(new StickerView.StickerViewListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(stickerItem);
                canvasLayout.removeView(stickerItem);
            }

            @Override
            public void onTextEdit(StickerView stickerItem) {
                // The sticker is removed before editing and parked in editingTextItem;
                // onActivityResult either replaces it with a new sticker or restores it when the
                // edit is cancelled.
                stickerViews.remove(stickerItem);
                canvasLayout.removeView(stickerItem);

                String textValue=stickerItem.getTextValue().toString();
                int textColor=stickerItem.getTextColor();
                int fontIndex=stickerItem.getFontIndex();

                editingTextItem=stickerItem;
                Gson gson = new Gson();
                TextParams textParams = new TextParams(textValue, textColor,fontIndex);
                Intent intent = new Intent(ScrapBook.this, TextActivity.class);
                intent.putExtra("myjson", gson.toJson(textParams));
                // Request code 40 lets onActivityResult tell an edit apart from a new text sticker
                // under code 15.
                startActivityForResult(intent, 40);
            }

            @Override
            public void onTop(StickerView stickerItem) {
                // Same move-to-end rule as the other onTop handlers, found with indexOf instead of
                // a loop.
                int counter=stickerViews.indexOf(stickerItem);
                if(counter==stickerViews.size()-1)
                {
                    return ;
                }
                View movedItem=stickerViews.remove(counter);
                stickerViews.add(stickerViews.size(),movedItem);
            }

            @Override
            public void onEdit(StickerView stickerItem) {
                // Clears lastEditedView when set, then moves edit mode from the current selection
                // to this sticker.
                if(lastEditedView!=null)
                {
                    lastEditedView.setInEdit(false);
                }

                selectedItem.setInEdit(false);
                selectedItem = stickerItem;
                stickerItem.setInEdit(true);
            }
        });
        stickerItem.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        canvasLayout.addView(stickerItem);
        stickerViews.add(stickerItem);
        setSelectedItem(stickerItem);
    }

    /**
     * Asks for confirmation before leaving the editor; confirming finishes the activity with a
     * fade-out and declining only closes the dialog.
     */
    public final void showExitDialog()
    {
        String title = getString(R.string.alert);
        String message = getString(R.string.alert_exit);
        String positiveText = getString(R.string.alert_positive_yes);
        String negativeText = getString(R.string.alert_negative_no);
        DialogInterface.OnClickListener onPositive = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        };
        DialogInterface.OnClickListener onNegative = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        };
        showAlertDialog(this, title, message, positiveText, negativeText,onPositive, onNegative);
    }

    @Override
    public void onBackPressed() {
        if(aspectLayout.getVisibility()==View.VISIBLE)
        {
            aspectLayout.setVisibility(View.GONE);
            mainControls.setVisibility(View.VISIBLE);
            setTitle("ScrapBook");
        }
        else if(bgChangerLayout.getVisibility()==View.VISIBLE)
        {
            bgChangerLayout.setVisibility(View.GONE);
            mainControls.setVisibility(View.VISIBLE);
            setTitle("ScrapBook");
        }
        else if(stickerLayout.getVisibility()==View.VISIBLE)
        {
            stickerLayout.setVisibility(View.GONE);
            mainControls.setVisibility(View.VISIBLE);
            setTitle("ScrapBook");
        }
        else {
            showExitDialog();
        }
    }

    /**
     * Reads the premium flag from the private preferences file, keyed by the in-app item SKU
     * string and false when missing; it is read again on every call, so a change stored elsewhere
     * applies at the next save or onCreate.
     */
    public Boolean getPremiumStatus() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        Boolean IsPrime = preferences.getBoolean(getString(R.string.iap_item_sku), false);
        Log.d(logTag, "getPremiumStatus Value is" + IsPrime);
        return IsPrime;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the text button highlight set when TextActivity was launched, since returning
        // from it resumes this activity.
        textButton.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
    }
}
