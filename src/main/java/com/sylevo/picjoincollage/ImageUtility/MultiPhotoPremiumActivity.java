/*
 * Lists the images in the app's album folder as a two-column grid. On API 23 and above, onCreate
 * only sets up a write-storage permission request through ManagePermission, with a
 * PremiumFolderTask as the callback. Below API 23 it reads the folder itself into photoPaths.
 * Either way, onCreate builds the grid only when photoPaths already holds at least one path;
 * otherwise a no-image toast appears. The collapsing toolbar gets an empty title and a white
 * collapsed title color, and a PremiumToolbarOffsetListener receives the app bar's offset changes.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.gallery.PremiumFolderTask;
import app.collage.gallery.PremiumGalleryAdapter;
import app.collage.gallery.PremiumToolbarOffsetListener;

import app.common.util.text.PathUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sylevo.picjoincollage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.ManagePermission;

public class MultiPhotoPremiumActivity extends ManagePermission {

    public List<String> photoPaths;
    public ArrayList<String > photoPathList;
    public RecyclerView recyclerView;
    public String folderPath;

    @Override
    public void onBackPressed() {
        // Back goes through the dispatcher; then the transition override gives no enter animation
        // and fades this screen out.
        getOnBackPressedDispatcher().onBackPressed();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_premium);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingLayout = findViewById(R.id.collapsing_toolbar);

        collapsingLayout.setTitle("");
        collapsingLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.white));
        AppBarLayout appBar = findViewById(R.id.appbar);
        appBar.setExpanded(true);

        appBar.addOnOffsetChangedListener(new PremiumToolbarOffsetListener(this, collapsingLayout));

        recyclerView = findViewById(R.id.recyclerview);

        // SDK check for version marshmallow
        if (Build.VERSION.SDK_INT >= 23) {
            // The permission and the callback are both set before startRequest is called.
            setPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            callback = new PremiumFolderTask(this);
            startRequest(57);

        } else {
            photoPaths = new ArrayList<>();
            photoPathList = new ArrayList<>();
            String rootPath = Environment.getExternalStorageDirectory().toString();
            // The album sits at the root of external storage; mkdirs creates it if absent, and its
            // false result when the folder already exists is ignored.
            String albumPath = PathUtils.combinePath(rootPath, "/velpicjoincollage");
            File album = new File(albumPath);
            album.mkdirs();

            folderPath = album.getAbsolutePath().toString();

            // listFiles returns entries in no guaranteed order and includes subfolders, so the
            // grid follows whatever order the filesystem gives.
            File[] sdCardFileArray = album.listFiles();
            // The listing is null when the folder can't be made or read: no files then.
            if (sdCardFileArray == null) {
                sdCardFileArray = new File[0];
            }

            for (File file : sdCardFileArray) {
                photoPaths.add(file.getAbsolutePath().toString());
                // Both lists receive the same absolute paths, but only photoPaths is passed to the
                // adapter here.
                photoPathList.add(file.getAbsolutePath().toString());
            }
        }

        // Setup the photo gallery
        if (photoPaths != null && photoPaths.size() > 0) {
            // The adapter gets the path list and folderPath; in this method folderPath is assigned
            // only in the pre-23 branch above.
            PremiumGalleryAdapter galleryAdapter = new PremiumGalleryAdapter(this, photoPaths, folderPath);
            recyclerView.setLayoutManager(new GridLayoutManager(MultiPhotoPremiumActivity.this, 2));
            recyclerView.setAdapter(galleryAdapter);
            recyclerView.invalidate();

            // Set the listener to get the click event on each RecyclerView row
            galleryAdapter.listener = new ImageClickHandler(this);
        }
        else {
            Toast.makeText(this, R.string.multi_no_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Grid listener; the item click listener opens the viewer through {@link #activity}.
     */
    public static class ImageClickHandler implements PremiumGalleryAdapter.PremiumItemListener {
        public final MultiPhotoPremiumActivity activity;

        public ImageClickHandler(MultiPhotoPremiumActivity activity) {
            this.activity = activity;
        }
    }
}
