/*
 * Shows a just-saved image with share, delete and view actions, and offers a new grid from the
 * menu. onCreate takes the path from the galaryImage extra into imagePath, which the share
 * helpers, the delete dialog and the viewer launch all read later. Taps on the four action buttons
 * go through actionClickListener, which plays a fade and, when it ends, calls the static helper
 * that matches the button id. The plus button opens ImageViewer with a shared-element transition.
 * For non-premium users, onCreate shows the interstitial waiting in AdsHolder if it has loaded and
 * leaves a new one loading there.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.collage.gallery.ShareCancelListener;
import app.collage.gallery.ShareDeleteListener;
import app.collage.ui.AdsHolder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.sylevo.picjoincollage.MainActivity;
import com.sylevo.picjoincollage.R;

import java.io.File;

public class NewShareActivity extends AppCompatActivity {

    /**
     * Caption sent with the WhatsApp share; onCreate builds it the same way as ImageViewer does.
     */
    public String shareText;
    /**
     * Path from the galaryImage extra; the helpers turn it into a FileProvider content URI before
     * sharing.
     */
    public String imagePath;
    public Uri imageUri;
    public ImageView userImage;
    public String logTag = "NewShareActivity";

    /**
     * One listener serves all four action buttons; the tapped view, captured as final, picks the
     * action once the animation ends.
     */
    public View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            //Create an animation
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
            //Animation listener to perform actions based on animation states
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                @SuppressLint("NewApi")
                public void onAnimationEnd(Animation animation) {

                    //Act according to the tapped button
                    switch (view.getId()) {
                        case (R.id.share_btn_whatsapp):
                            shareToWhatsApp(NewShareActivity.this);
                            break;
                        case (R.id.share_btn_instagram):
                            shareToInstagram(NewShareActivity.this);
                            break;
                        case (R.id.share_btn_more):
                            shareMore(NewShareActivity.this);
                            break;
                        case (R.id.share_btn_delete):
                            confirmDelete(NewShareActivity.this);
                            break;
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });

            //Start the animation
            view.startAnimation(animation);
        }
    };

    public View.OnClickListener plusClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {
            // ImageViewer reads the path under the same galaryImage key, so the two keys must stay
            // spelled alike.
            Intent intent = new Intent(NewShareActivity.this, ImageViewer.class);
            intent.putExtra("galaryImage", imagePath);
            intent.putExtra("EXTRA_ANIMAL_IMAGE_TRANSITION_NAME", ViewCompat.getTransitionName(userImage));
            // userImage's transition name is passed both as an extra and as the shared element
            // name for the scene animation.
            ActivityOptionsCompat activityOptions =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(NewShareActivity.this,
                            userImage,
                            userImage.getTransitionName());
            startActivity(intent, activityOptions.toBundle());
        }
    };

    /**
     * Asks for a Yes/No confirmation: ShareDeleteListener handles Yes and ShareCancelListener
     * handles No, and both receive this activity. Because the dialog is cancelable, back or a tap
     * outside dismisses it without calling either listener.
     */
    public static void confirmDelete(final NewShareActivity activity) {
        //Prepare the dialog to take Yes / No confirmation
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        alertDialog.setTitle("Confirm Delete");
        alertDialog.setMessage("Are you sure to delete the file?");
        alertDialog.setCancelable(true);

        //Prepare the no button
        alertDialog.setNegativeButton("No", new ShareCancelListener(activity));

        //Prepare the yes button
        alertDialog.setPositiveButton("Yes", new ShareDeleteListener(activity));
        //show it
        alertDialog.create().show();
    }

    /**
     * Sends the image directly to the Instagram package, granting read permission on the content
     * URI. If that package is missing, the caught ActivityNotFoundException leads to a toast and
     * then the store listing.
     */
    public static void shareToInstagram(NewShareActivity activity) {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setPackage("com.instagram.android");
        // getUriForFile needs the provider authority declared in the manifest and a file under one
        // of its configured paths; otherwise it throws IllegalArgumentException.
        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.sylevo.picjoincollage.provider", new File(activity.imagePath)));
        i.setType("image/*");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Context activityContext = activity.getApplicationContext();
            CharSequence text = " Please install Instagram to continue.";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(activityContext, text, duration);
            toast.show();
            // bring user to the market to download the app.
            i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(
                    "market://details?id=com.instagram.android"));
            activity.startActivity(i);
        }
    }

    /**
     * Same flow for the WhatsApp package, with shareText added as EXTRA_TEXT and the toast text
     * taken from the newshare_whatsapp resource.
     */
    public static void shareToWhatsApp(NewShareActivity activity) {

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
     * Opens the system chooser so the user can pick any app that takes an image send; the stream
     * is the same content URI the direct shares use.
     */
    public static void shareMore(NewShareActivity activity) {
        //Prepare the share intent
        Intent newImageShareIntent = new Intent(Intent.ACTION_SEND);
        Uri imageUri = FileProvider.getUriForFile(activity, "com.sylevo.picjoincollage.provider", new File(activity.imagePath));
        newImageShareIntent.setType("image/jpg");
        newImageShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        activity.startActivity(Intent.createChooser(newImageShareIntent, "Share Image using"));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the dispatcher; then the transition override skips an enter animation
        // and fades this screen out.
        getOnBackPressedDispatcher().onBackPressed();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_share);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String appName = getResources().getString(R.string.app_name);
        String packageName = getPackageName();
        shareText = "Created with the App " + appName + ". You can get it from https://play.google.com/store/apps/details?id=" + packageName;

        //Retriving the image path from the intent
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("galaryImage");
        // imageUri holds the plain parsed path, not a content URI, and only feeds setImageURI
        // below.
        imageUri = Uri.parse(imagePath);
        userImage = findViewById(R.id.user_img);
        userImage.setImageURI(imageUri);

        //*****Share  Buttons*******//
        findViewById(R.id.share_btn_delete).setOnClickListener(actionClickListener); //Delete Button
        findViewById(R.id.share_btn_instagram).setOnClickListener(actionClickListener); //Instagram Button
        findViewById(R.id.share_btn_whatsapp).setOnClickListener(actionClickListener); //Whatsapp Button
        findViewById(R.id.share_btn_more).setOnClickListener(actionClickListener); //More Button
        findViewById(R.id.plus_button).setOnClickListener(plusClickListener);

        //Interstitial Ad loading
        //Retrieve user premium state from shared preferances
        SharedPreferences mPrefs = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        // The premium flag is stored under the SKU string, and a missing value reads as false, so
        // ads run.
        Boolean isPremium = mPrefs.getBoolean(getString(R.string.iap_item_sku), false);
        Log.d(logTag, "getPremiumStatus Value is" + isPremium);

        if (!isPremium) {
            // Shows the interstitial an earlier screen left loading, if it has finished; a new one
            // is then loaded and put back into AdsHolder for the next screen, whether or not the
            // old one was shown.
            InterstitialAd interstitialAd = AdsHolder.ad;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            //Declare a new interstitial ad
            interstitialAd = new InterstitialAd(NewShareActivity.this);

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow acts like back with the same fade-out, and returning true stops further
            // handling.
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                overridePendingTransition(0, android.R.anim.fade_out);
                return true;
            case R.id.select:
                // The new-grid prompt appears only in picker mode 1; in any other mode the item
                // falls through to the superclass.
                if (MainActivity.photoPickerMode == 1) {

                    android.content.DialogInterface.OnClickListener dialogClickNo
                            = new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No just closes the dialog and leaves this screen open.
                            dialog.dismiss();
                        }
                    };
                    android.content.DialogInterface.OnClickListener dialogClickYes
                            = new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(NewShareActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh
                            // task, dropping the existing back stack, and finish then ends this
                            // activity too.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                            overridePendingTransition(0, android.R.anim.fade_out);
                        }
                    };

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                    alertDialog.setTitle("Do you want to create a new grid?");
                    alertDialog.setCancelable(true);
                    alertDialog.setNegativeButton("No", dialogClickNo);
                    alertDialog.setPositiveButton("Yes", dialogClickYes);
                    alertDialog.create().show();
                }
                // After the dialog is shown, break leads to the shared return, so the superclass
                // result is still returned.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible, and its select item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return true;
    }
}
