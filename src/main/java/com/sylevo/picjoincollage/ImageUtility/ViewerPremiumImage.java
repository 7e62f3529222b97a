/*
 * Shows a full-screen, swipeable pager of images whose paths and start index come from the
 * launching intent, and lets the user share or delete the image in view. onCreate copies the
 * paths, builds the inner adapter, and tracks the selected page in currentIndex. Each button click
 * first plays a fade-in animation on the tapped view, and the button's action runs only from that
 * animation's end callback. The two fixed-app shares and the delete dialog are static helpers that
 * take the activity and read its shareText, imagePaths and currentIndex fields, so they depend on
 * onCreate having filled those fields. The adapter writes the list size into imageCount, which it
 * returns as the page count.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.collage.base.BaseActivity;
import app.collage.gallery.ViewerPremiumCancelListener;
import app.collage.gallery.ViewerPremiumDeleteListener;

import com.sylevo.picjoincollage.R;

import java.io.File;
import java.util.ArrayList;

public class ViewerPremiumImage extends BaseActivity implements View.OnClickListener {

    public ImageView whatsappButton;
    public ImageView instagramButton;
    public ImageView moreButton;
    public ImageView deleteButton;
    /**
     * Written only by the adapter constructor from the list size, and returned as the pager's page
     * count.
     */
    public int imageCount = 0;

    public ViewPager viewPager;
    public PremiumImagePagerAdapter pagerAdapter;
    public ArrayList<String> imagePaths = null;
    /**
     * Page in view, seeded from the intent and updated on each page selection; the static helpers
     * read it through the activity reference they receive.
     */
    public int currentIndex = 0;
    /**
     * Caption that only launchWhatsapp attaches, as EXTRA_TEXT.
     */
    public String shareText;
    public LinearLayout linearLayout;

    @Override
    public void onBackPressed() {
        // Hands the back press to the dispatcher, which runs any enabled callbacks before the
        // default back behaviour.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the home/up item, as a back press; other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_premium_image);
        // Both calls need the theme to provide an action bar, because getSupportActionBar()
        // returns null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

       linearLayout = findViewById(R.id.linear3) ;

        shareText = "Created with the App " + getResources().getString(R.string.app_name) + ". You can get it from https://play.google.com/store/apps/details?id=" + this.getPackageName();
        this.imagePaths = new ArrayList();
        // The "images" extra must be present, because addAll on a null list throws a
        // NullPointerException; the paths are copied into this activity's own list.
        this.imagePaths.addAll(getIntent().getStringArrayListExtra("images"));
        this.currentIndex = getIntent().getIntExtra("current",0);
        // Must run before setAdapter, since the constructor fills imageCount, which the pager
        // reads as its page count.
        this.pagerAdapter = new PremiumImagePagerAdapter(this,imagePaths);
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
        // Only page selection matters, since it moves currentIndex to the new page; the scroll
        // callbacks are empty.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                ViewerPremiumImage.this.currentIndex = position;
            }
        });
    }

    /**
     * Adds nothing beyond the superclass's post-create step.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onClick(final View view) {
        Log.e("Premium Activity","Works");

        // A new animation and listener are made on each click, so every tap carries its own
        // reference to the view that was tapped.
        final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        // The button's action runs once its fade animation has finished
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            // Called when animation starts
            public void onAnimationStart(Animation animation) {
            }

            // Called when animation finishes
            public void onAnimationEnd(Animation animation) {
                Log.e("Premium Activity",Integer.toString(view.getId()));

                // The tapped view's id, captured at click time, picks one of the four actions once
                // the fade ends.
                switch (view.getId()) {
                    case R.id.btn_whatsapp:
                        // The helpers are static and take the activity explicitly, because this
                        // code runs inside the anonymous listener.
                        launchWhatsapp(ViewerPremiumImage.this);
                        break;

                    case R.id.btn_instagram:
                        launchInstagram(ViewerPremiumImage.this);
                        break;

                    case R.id.btn_more:
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // currentIndex is read when the animation ends, not at the tap, so a swipe
                        // during the fade shares the newly selected page.
                        Uri uri = FileProvider.getUriForFile(ViewerPremiumImage.this, "com.sylevo.picjoincollage.provider", new File(String.valueOf(ViewerPremiumImage.this.imagePaths.get(ViewerPremiumImage.this.currentIndex))));
                        intent.setType("image/jpg");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The system chooser lets the user send the image to any app that accepts
                        // image/jpg.
                        ViewerPremiumImage.this.startActivity(Intent.createChooser(intent, "Share image using"));
                        break;

                    case R.id.btn_delete:
                        // The dialog opens only after the fade, like the share actions.
                        confirmDelete(ViewerPremiumImage.this);
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

                // Starting the fade is what leads to the action: nothing runs until onAnimationEnd
                // fires.
                view.startAnimation(myAnim);
    }

    /**
     * Builds one ImageView per page by decoding the file at that position.
     */
    public class PremiumImagePagerAdapter
            extends PagerAdapter {
        public ArrayList<String> imagePaths;
        public Context context;

        public PremiumImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
            this.context = context;
            // getCount returns this outer field, not the live list size, so the count stays at the
            // value set here.
            imageCount = imagePaths.size();
        }

        public int getCount() {
            return imageCount;
        }

        @SuppressLint("NewApi")
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // Every page gets the same view id, so that id alone does not pick out one page.
            imageView.setId(R.id.item_image);
            // The transition name is the resource id number in decimal, not the string's text.
            imageView.setTransitionName(String.valueOf(R.string.multiphoto));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // decodeFile returns null for an unreadable or undecodable path, and the page then
            // shows nothing.
            imageView.setImageBitmap(BitmapFactory.decodeFile(this.imagePaths.get(position)));
            container.addView(imageView);
            return imageView;
        }

        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the ImageView returned from instantiateItem.
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Sends the current image plus the caption to one fixed package; if that package is missing,
     * it shows a toast and opens the package's store page instead.
     */
    public static void launchWhatsapp ( final ViewerPremiumImage viewerPremiumImage) {
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, viewerPremiumImage.shareText);
        // Throws IllegalArgumentException if the file lies outside the roots configured for this
        // provider authority.
        Uri uri = FileProvider.getUriForFile(
                viewerPremiumImage, "com.sylevo.picjoincollage.provider", new File(String.valueOf(viewerPremiumImage.imagePaths.get(viewerPremiumImage.currentIndex))));
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        whatsappIntent.setType("image/*");
        // Grants the receiver read access to this one content URI.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            viewerPremiumImage.startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            // Fallback path: a resource toast, then a new-task view intent for the market scheme
            // page of the missing app.
            Toast.makeText(viewerPremiumImage.getApplicationContext(),R.string.viewer_image_whatsapp,
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.whatsapp"));
            viewerPremiumImage.startActivity(intent);
        }
    }

    /**
     * Same pattern as launchWhatsapp, but only the image stream is attached, with no caption; a
     * missing app leads to a literal toast and its store page.
     */
    public static void launchInstagram ( final ViewerPremiumImage viewerPremiumImage) {
        Intent instagramIntent = new Intent();
        instagramIntent.setAction(Intent.ACTION_SEND);
        instagramIntent.setPackage("com.instagram.android");
        Uri uri = FileProvider.getUriForFile
                (viewerPremiumImage, "com.sylevo.picjoincollage.provider", new File(String.valueOf(viewerPremiumImage.imagePaths.get(viewerPremiumImage.currentIndex))));
        instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
        instagramIntent.setType("image/*");
        instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            viewerPremiumImage.startActivity(instagramIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(viewerPremiumImage.getApplicationContext(),"Please install Instagram to continue",
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.instagram.android"));
            viewerPremiumImage.startActivity(intent);
        }
    }

    /**
     * Builds the inherited confirmation dialog from four string resources; the delete and cancel
     * listeners get the activity so their handlers can act on it.
     */
    public static void confirmDelete ( ViewerPremiumImage viewerPremiumImage ) {
        viewerPremiumImage.showDeleteConfirmDialog(
                viewerPremiumImage,
                viewerPremiumImage.getString(R.string.alert_confirm_delete),
                viewerPremiumImage.getString(R.string.alert_delete),
                viewerPremiumImage.getString(R.string.alert_positive_yes),
                viewerPremiumImage.getString(R.string.alert_negative_no),
                new ViewerPremiumDeleteListener(viewerPremiumImage),
                new ViewerPremiumCancelListener(viewerPremiumImage));
    }

}
