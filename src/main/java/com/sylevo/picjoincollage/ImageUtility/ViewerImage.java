/*
 * Shows a full-screen, swipeable pager of images and lets the user share or delete the one in
 * view. The list of file paths comes from the launching intent's "images" extra, and the start
 * page comes from its "current" extra. onCreate copies the path list and builds the inner adapter
 * over it. A page-change listener keeps currentIndex on the selected page. Each share button
 * builds a content URI for imagePaths at currentIndex through the app's FileProvider, and delete
 * opens the dialog inherited from BaseActivity. The adapter stores the list size in the activity's
 * imageCount and reports that field as its page count.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.collage.base.BaseActivity;
import app.collage.gallery.ViewerCancelListener;
import app.collage.gallery.ViewerDeleteListener;

import com.sylevo.picjoincollage.R;

import java.io.File;
import java.util.ArrayList;

public class ViewerImage
        extends BaseActivity
        implements View.OnClickListener {
    public ImageView whatsappButton;
    public ImageView instagramButton;
    public ImageView moreButton;
    public ImageView deleteButton;
    /**
     * Page count returned by the adapter's getCount; it stays 0 until the adapter constructor
     * writes the list size.
     */
    public int imageCount = 0;

    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    public ArrayList<String> imagePaths = null;
    /**
     * Index into imagePaths of the page in view, read by all three share actions; it is seeded
     * from the intent and then updated by onPageSelected.
     */
    public int currentIndex = 0;
    public String shareText;

    @Override
    public void onBackPressed() {
        // Passes the back press to the dispatcher, which runs any enabled callbacks and otherwise
        // falls back to the default back behaviour.
        getOnBackPressedDispatcher().onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here, as a back press; every other item goes to the
        // superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_image);
        // The theme must supply an action bar, since getSupportActionBar() returns null otherwise;
        // hiding it and setting the window full screen lets the pager fill the display.
        getSupportActionBar().hide();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getIntent().getExtras().getString("EXTRA_ANIMAL_IMAGE_TRANSITION_NAME");
        // Caption sent only by the first fixed-app share, built once from the app name resource
        // and this package's id.
        shareText = "Created with the App " + getResources().getString(R.string.app_name) + ". You can get it from https://play.google.com/store/apps/details?id=" + this.getPackageName();
        this.imagePaths = new ArrayList();
        // The intent must carry the "images" string list, because addAll on a null extra throws a
        // NullPointerException; the values are copied into a new list owned by this activity.
        this.imagePaths.addAll(getIntent().getStringArrayListExtra("images"));
        // Falls back to page 0 when the intent has no "current" extra.
        this.currentIndex = getIntent().getIntExtra("current",0);
        // The adapter constructor sets imageCount, so it has to run before setAdapter makes the
        // pager ask for its count.
        this.pagerAdapter = new ImagePagerAdapter(this,imagePaths);
        this.viewPager = findViewById(R.id.pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.currentIndex);
        this.whatsappButton = findViewById(R.id.btn_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.instagramButton = findViewById(R.id.btn_instagram);
        this.instagramButton.setOnClickListener(this);
        this.moreButton = findViewById(R.id.btn_more);
        this.moreButton.setOnClickListener(this);
        this.deleteButton = findViewById(R.id.btn_delete);
        this.deleteButton.setOnClickListener(this);
        // Keeps currentIndex in step with swipes so the buttons act on the page on screen; the two
        // scroll callbacks do nothing.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                ViewerImage.this.currentIndex = position;
            }
        });
        return;
    }

    public void onClick(View view) {
        // Each of the four buttons registered in onCreate maps to one case here.
        switch (view.getId()) {
            case R.id.btn_whatsapp:
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                // Pinning the package sends the share straight to that app without a chooser; if
                // the app is absent, startActivity throws ActivityNotFoundException, which is
                // caught below.
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, this.shareText);
                // FileProvider maps the file path to a content URI under this authority and throws
                // IllegalArgumentException if the path lies outside the provider's configured
                // roots.
                Uri uri = FileProvider.getUriForFile
                        (this, "com.sylevo.picjoincollage.provider", new File(String.valueOf(this.imagePaths.get(this.currentIndex))));
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsappIntent.setType("image/*");
                // Lets the receiving app open the content URI without needing storage access of
                // its own.
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    // When the target app is missing, a short toast is shown and then that app's
                    // store details page opens through the market scheme.
                    Toast.makeText(getApplicationContext(),R.string.viewer_image_whatsapp,
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.whatsapp"));
                    startActivity(intent);
                }
                break;

            case R.id.btn_instagram:
                Intent instagramIntent = new Intent();
                instagramIntent.setAction(Intent.ACTION_SEND);
                instagramIntent.setPackage("com.instagram.android");
                // Same flow as the case above, but only the image stream is attached, with no
                // caption.
                uri = FileProvider.getUriForFile
                        (this, "com.sylevo.picjoincollage.provider", new File(String.valueOf(this.imagePaths.get(this.currentIndex))));
                instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
                instagramIntent.setType("image/*");
                instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(instagramIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),"Please install Instagram to continue",
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                    startActivity(intent);
                }
                break;

            case R.id.btn_more:
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The system chooser lets the user pick any app; the MIME type is set to image/jpg
                // whatever format the file holds.
                uri = FileProvider.getUriForFile(this, "com.sylevo.picjoincollage.provider", new File(String.valueOf(this.imagePaths.get(this.currentIndex))));
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Image" + " using"));
                break;

            case R.id.btn_delete:
                // What confirm and cancel do is decided inside the two listener classes, which
                // receive this activity.
                showDeleteConfirmDialog(
                        ViewerImage.this,
                        ViewerImage.this.getString(R.string.alert_confirm_delete),
                        getString(R.string.alert_delete),
                        getString(R.string.alert_positive_yes),
                        getString(R.string.alert_negative_no),
                        new ViewerDeleteListener(ViewerImage.this),
                        new ViewerCancelListener(ViewerImage.this));
                break;
        }
        Log.e("Premium Activity","Works");
    }

    /**
     * Builds one ImageView per page by decoding the file at that position.
     */
    public class ImagePagerAdapter
            extends PagerAdapter {
        public ArrayList<String> imagePaths;
        public Context context;

        public ImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
            this.context = context;
            // getCount reads this outer field rather than the list, so later changes to the list
            // leave the page count as it was set here.
            imageCount = imagePaths.size();
        }

        public int getCount() {
            return imageCount;
        }

        /**
         * BitmapFactory.decodeFile returns null for a path it cannot decode, and a null bitmap
         * leaves that page blank.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The transition name is the resource id number written out as decimal digits, not the
            // string resource's text.
            imageView.setTransitionName(String.valueOf(R.string.multiphoto));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageBitmap(BitmapFactory.decodeFile(this.imagePaths.get(position)));
            container.addView(imageView);
            return imageView;
        }

        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the ImageView that instantiateItem returned.
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
