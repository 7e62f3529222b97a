/*
 * Shows the same album grid as MultiPhotoPremiumActivity, using the select variants of the folder
 * task, adapter, toolbar listener and item listener, plus an interstitial ad step for non-premium
 * users. On API 23 and above, onCreate only sets up the storage permission request with
 * SelectFolderTask as the callback; below that it lists the album folder itself. The grid appears
 * only if photoPaths is non-empty when the gallery block runs. The ad step then shows any
 * interstitial already loaded in AdsHolder and stores a freshly loading one there for the next
 * screen.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.gallery.SelectFolderTask;
import app.collage.gallery.SelectGalleryAdapter;
import app.collage.gallery.SelectToolbarOffsetListener;
import app.collage.ui.AdsHolder;

import app.common.util.text.PathUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sylevo.picjoincollage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.ManagePermission;

public class MultiPhotoSelectActivity extends ManagePermission {

    public List<String> photoPaths;
    public ArrayList<String > photoPathList;
    public RecyclerView recyclerView;
    public String folderPath;

    public String logTag = "MultiPhotoSelectActivity";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the premium layout, so the toolbar, app bar and grid ids below all come from that
        // layout.
        setContentView(R.layout.activity_multi_photo_premium);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingLayout = findViewById(R.id.collapsing_toolbar);

        // Unlike the premium screen, no collapsed title color is set here.
        collapsingLayout.setTitle("");
        AppBarLayout appBar = findViewById(R.id.appbar);
        appBar.setExpanded(true);

        appBar.addOnOffsetChangedListener(new SelectToolbarOffsetListener(this, collapsingLayout));

        recyclerView = findViewById(R.id.recyclerview);

        // SDK check for version marshmallow
        if (Build.VERSION.SDK_INT >= 23) {
            // On these versions photoPaths isn't assigned in this method, so the gallery block
            // below shows the no-image toast unless the list was filled before that point.
            setPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            callback = new SelectFolderTask(this);
            startRequest(57);

        } else {
            photoPaths = new ArrayList<>();
            photoPathList = new ArrayList<>();
            String rootPath = Environment.getExternalStorageDirectory().toString();
            String albumPath = PathUtils.combinePath(rootPath, "/velpicjoincollage");
            File album = new File(albumPath);
            album.mkdirs();

            folderPath = album.getAbsolutePath().toString();

            File[] sdCardFileArray = album.listFiles();
            // The listing is null when the folder can't be made or read: no files then.
            if (sdCardFileArray == null) {
                sdCardFileArray = new File[0];
            }

            // Each entry's absolute path goes into both lists, in whatever order listFiles
            // returns, with subfolders included.
            for (File file : sdCardFileArray) {
                photoPaths.add(file.getAbsolutePath().toString());
                photoPathList.add(file.getAbsolutePath().toString());
            }
        }

        // Setup the photo gallery
        if (photoPaths != null && photoPaths.size() > 0) {
            // The adapter receives photoPaths and folderPath, which this method sets only on
            // pre-23 devices.
            SelectGalleryAdapter galleryAdapter = new SelectGalleryAdapter(this, photoPaths, folderPath);
            recyclerView.setLayoutManager(new GridLayoutManager(MultiPhotoSelectActivity.this, 2));
            recyclerView.setAdapter(galleryAdapter);
            recyclerView.invalidate();

            // Set the listener to get the click event on each RecyclerView row
            galleryAdapter.listener = new ImageClickHandler(this);
        }
        else {
            Toast.makeText(this, R.string.multi_no_image, Toast.LENGTH_SHORT).show();
        }

        //Interstitial Ad loading
        //Retrieve user premium state from shared preferances
        SharedPreferences mPrefs = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        // The premium flag is read under the SKU string key and defaults to false, so ads run when
        // nothing is stored.
        Boolean isPremium = mPrefs.getBoolean(getString(R.string.iap_item_sku), false);
        Log.d(logTag, "getPremiumStatus Value is" + isPremium);

        if (!isPremium) {
            // A static holder carries one interstitial between screens: the one an earlier screen
            // loaded is shown here only if it has finished loading, otherwise it's skipped.
            InterstitialAd interstitialAd = AdsHolder.ad;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            //Declare a new interstitial ad
            interstitialAd = new InterstitialAd(MultiPhotoSelectActivity.this);

            //Prepare the request to load the ad
            AdRequest adRequest = new AdRequest.Builder().build();
            // Prepare the ad unit id
            interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_interstitial_id));
            //Start loading the ad
            interstitialAd.loadAd(adRequest);
            //Set it back to holder
            AdsHolder.ad = interstitialAd;
        }
    }

    /**
     * Grid listener; the item click listener opens the viewer through {@link #activity}.
     */
    public static class ImageClickHandler implements SelectGalleryAdapter.SelectItemListener {
        public final MultiPhotoSelectActivity activity;

        public ImageClickHandler(MultiPhotoSelectActivity activity) {
            this.activity = activity;
        }
    }
}
