/*
 * Shows one saved image full screen, adds a banner ad for users who haven't bought premium, and
 * offers three share buttons. onCreate reads the image path from the launching intent into
 * imagePath. Both static share helpers and the more-share branch in onClick read that field, so
 * onCreate must have run first. A tap plays a fade-in on the button, and the matching share action
 * runs only when the fade ends. Each direct share targets one app package; if that package is
 * missing, it shows a toast and opens the app's store listing instead.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.collage.base.BaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;
import com.sylevo.picjoincollage.R;

import java.io.File;

public class ImageViewer extends BaseActivity implements
        View.OnClickListener {

    public Intent intent;
    public AdView adView;
    public FrameLayout adContainer;
    public ImageView imageView = null;

    public String logTag = "ImageViewer";
    /**
     * Caption sent with the WhatsApp share; set in onCreate from the app name and the package
     * name.
     */
    public String shareText;
    /**
     * Filesystem path from the galaryImage intent extra; every share wraps it in a FileProvider
     * content URI.
     */
    public String imagePath;
    public Uri imageUri;

    public ImageView btnWhatsapp;
    public ImageView btnInstagram;
    public ImageView btnMore;

    /**
     * Sends the image straight to the Instagram package as a content URI, and the read-permission
     * flag lets that app open the URI. If the package isn't installed, startActivity throws
     * ActivityNotFoundException, which is caught to show a toast and open the store page.
     */
    public static void shareToInstagram(ImageViewer activity) {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setPackage("com.instagram.android");
        // The authority must match the FileProvider declared in the manifest, and the file must
        // lie under a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.sylevo.picjoincollage.provider", new File(activity.imagePath)));
        i.setType("image/*");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Context activityContext = activity.getApplicationContext();
            CharSequence text = "Please install Instagram to continue";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(activityContext, text, duration);
            toast.show();
            // bring user to the market to download the app.
            i = new Intent(Intent.ACTION_VIEW);
            // The store screen is started with NEW_TASK, so it opens as a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(
                    "market://details?id=com.instagram.android"));
            activity.startActivity(i);
        }
    }

    /**
     * Same flow as shareToInstagram but for the WhatsApp package; it adds shareText as EXTRA_TEXT
     * and takes the toast text from the newshare_whatsapp resource.
     */
    public static void shareToWhatsApp(ImageViewer activity) {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setPackage("com.whatsapp");
        i.putExtra(Intent.EXTRA_TEXT, activity.shareText);
        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.sylevo.picjoincollage.provider", new File(activity.imagePath)));
        i.setType("image/*");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Context activityContext = activity.getApplicationContext();
            CharSequence toastMessageTemplate = activity.getResources().getText(R.string.newshare_whatsapp);
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(activityContext, toastMessageTemplate, duration);
            toast.show();
            // bring user to the market to download the app.
            i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(
                    "market://details?id=com.whatsapp"));
            activity.startActivity(i);
        }
    }

    /**
     * Routes the back key through the dispatcher so any enabled registered callbacks get it first;
     * with none, the activity finishes as usual.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }


    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_viewer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String appName = getResources().getString(R.string.app_name);
        String packageName = getPackageName();
        // The link is built from the running package name, so it always points at this app's own
        // listing. For example, package com.sylevo.picjoincollage ends the URL with
        // id=com.sylevo.picjoincollage.
        shareText = "Created with the App " + appName + ". You can get it from https://play.google.com/store/apps/details?id=" + packageName;

        //Retriving the image path from the intent
        imageView = findViewById(R.id.viewer);
        intent = getIntent();
        imagePath = intent.getStringExtra("galaryImage");
        // decodeFile returns null when the file is missing or isn't a decodable image, and
        // setImageBitmap(null) then leaves the view empty.
        Bitmap selectImage = BitmapFactory.decodeFile(imagePath);
        imageUri = Uri.parse(imagePath);
        imageView.setImageBitmap(selectImage);

        // Get user premium status from Shared Preferences
        SharedPreferences mPrefs = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        // The flag is stored under the SKU string as its key; with no stored value it reads as
        // false, so the banner is shown.
        Boolean isPremium = mPrefs.getBoolean(getString(R.string.iap_item_sku), false);
        Log.d(logTag, "getPremiumStatus Value is" + isPremium);

        if (!isPremium) {
            // Create a new ad view.
            adContainer = findViewById(R.id.ad_view_container);
            // The view is added to the container first; the request and size are built next, and
            // loading starts only after setAdSize.
            adView = new AdView(this);
            adView.setAdUnitId(this.getResources().getString(R.string.admob_banner_id));
            adContainer.addView(adView);

            // Build the ad request
            AdRequest adRequest = new AdRequest.Builder().build();

            // Get the Ad Size
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            // Width in dp for the adaptive banner: for example, 1080 pixels at density 2.625 gives
            // 411.4, which the cast cuts to 411.
            int adWidth = (int) (adWidthPixels / density);
            // Gives a banner as wide as that dp width, with a height chosen for the current
            // orientation.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ImageViewer.this, adWidth);

            // Set the Size for the adView
            adView.setAdSize(adSize);

            // Start loading the ad in the background
            adView.loadAd(adRequest);
        }

        //*****Share  Buttons*******//
        btnWhatsapp = findViewById(R.id.btn_whatsapp);
        btnWhatsapp.setOnClickListener(this);
        btnInstagram = findViewById(R.id.btn_instagram);
        btnInstagram.setOnClickListener(this);
        btnMore = findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
    }

    /**
     * The up arrow behaves like back and returns true, so the superclass doesn't handle it as
     * well.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * All three buttons share this listener, and the tapped view's id picks the action.
     */
    @Override
    public void onClick(final View view) {

        //Create an animation
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        //Animation listener to perform actions based on animation states
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            // The share starts only after the fade finishes, so the button's animation plays out
            // before another app takes over.
            public void onAnimationEnd(Animation animation) {

                //Share according to the tapped button
                switch (view.getId()) {
                    case (R.id.btn_whatsapp):
                        shareToWhatsApp(ImageViewer.this);
                        break;
                    case (R.id.btn_instagram):
                        shareToInstagram(ImageViewer.this);
                        break;
                    case (R.id.btn_more):

                        //Prepare the share intent
                        Intent newImageShareIntent = new Intent(Intent.ACTION_SEND);
                        // This local shadows the imageUri field, which holds the plain parsed
                        // path; the chooser share needs the FileProvider content URI instead.
                        Uri imageUri = FileProvider.getUriForFile(ImageViewer.this, "com.sylevo.picjoincollage.provider", new File(ImageViewer.this.imagePath));
                        newImageShareIntent.setType("image/jpg");
                        newImageShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // The chooser lets the user pick any app that accepts an image send.
                        startActivity(Intent.createChooser(newImageShareIntent, "Share Image using"));
                        break;
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        //Start the animation
        view.startAnimation(animation);
    }

}
