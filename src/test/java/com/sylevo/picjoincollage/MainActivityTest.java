/*
 * Tests MainActivity as Robolectric launches it: feature cards, side drawer, social popup, billing
 * callbacks, the more-apps grid fetched over HTTP and the exit dialog. The apps.url system
 * property steers the more-apps request. @Before points it at a closed local port, tests that need
 * data start a MoreAppsServer and overwrite it, and @After stops any server. launch waits for the
 * apps grid's adapter with real sleeps between looper drains. Billing results built with result
 * are fed straight into the listener classes, and the acknowledgingStore switch is restored in
 * finally.
 */
package com.sylevo.picjoincollage;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevo.picgrid.TextTabActivity;
import com.sylevo.picjoincollage.stubs.MoreAppsServer;
import com.sylevo.pip.EditActivity;
import com.sylevo.scrapbook.ScrapBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a user starts it: feature cards, drawer, social menu, more apps and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MoreAppsServer server;

    @Before
    public void noServer() {
        // A closed local port: the more-apps list fails to load, as it does off line.
        System.setProperty("apps.url", "http://127.0.0.1:9/none.json");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 200 rounds of at least 20 ms each; if the adapter is still unset after that,
        // the activity is returned anyway and the caller's checks decide.
        for (int i = 0; i < 200 && activity.appsRecyclerView.getAdapter() == null; i++) {
            idle();
        }
        return activity;
    }

    static void idle() {
        try {
            // A real sleep gives off-main-thread work time to finish; the idle that follows runs
            // whatever it posted to the main looper.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects text depth-first in child order; Buttons and other TextView subclasses count too.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static void tapCard(MainActivity activity, int position) {
        RecyclerView cards = activity.findViewById(R.id.main_recyclerview);
        // The card must already be laid out, or the holder lookup returns null.
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String message(Dialog dialog) {
        // Reads the standard AlertDialog message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The picker results point into the cache directory, not the album folder.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void startsWithTheFiveFeatureCards() {
        MainActivity activity = launch();
        RecyclerView cards = activity.findViewById(R.id.main_recyclerview);
        // Exact labels in exact order, so a missing, extra or moved card fails.
        assertEquals(List.of("Grid", "PIP", "ScrapBook", "Premium", "Rate Us"), texts(cards));
    }

    @Test
    public void gridCardOpensTheGridChooserInGridMode() {
        MainActivity activity = launch();
        // Reset first, so the assert below shows that the card itself set mode 1.
        MainActivity.photoPickerMode = 0;
        tapCard(activity, 0);
        assertEquals(1, MainActivity.photoPickerMode);
        assertEquals(TextTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pipCardPicksAPictureAndEditActivityShowsIt() throws Exception {
        MainActivity activity = launch();
        // Two passes with different colours prove the editor shows the newly picked picture, not
        // one from an earlier pass.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            tapCard(activity, 1);
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(600, started.requestCode);
            Intent chooser = started.intent;
            // The started intent is a chooser wrapping a GET_CONTENT pick.
            Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Uri uri = Uri.fromFile(picture("pip" + color + ".png", color));
            // Delivering the file URI as the pick result is what makes the activity start
            // EditActivity.
            shadowOf(activity).receiveResult(chooser, MainActivity.RESULT_OK, new Intent().setData(uri));
            Intent edit = nextStarted(activity);
            assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
            EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
            Bitmap shown = ((BitmapDrawable) editor.pictureView.getDrawable()).getBitmap();
            assertEquals(color, shown.getPixel(20, 15));
        }
    }

    @Test
    public void scrapBookAndRateUsCards() {
        MainActivity activity = launch();
        tapCard(activity, 2);
        assertEquals(ScrapBook.class.getName(), nextStarted(activity).getComponent().getClassName());
        tapCard(activity, 4);
        assertEquals("market://details?id=com.sylevo.picjoincollage", nextStarted(activity).getDataString());
    }

    static c.a.a.a.g_2 result(int code) {
        // Sets the builder's field a to code; in these tests 0 leads to the thanks and premium
        // outcomes and 1 and 6 to failure.
        c.a.a.a.g_2.a_2 builder = c.a.a.a.g_2.a();
        builder.a = code;
        return builder.a();
    }

    static boolean premium(MainActivity activity) {
        return activity.getPremiumStatus();
    }

    @Test
    public void premiumCardRemoveAdsAndExitYesEndUnpaid() {
        MainActivity activity = launch();
        tapCard(activity, 3);
        activity.onNavigationItemSelected(navItem(activity, R.id.nav_remove_ad));
        // Back opens the exit dialog; in this test, Yes on that dialog keeps the activity open.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // No purchase completed, so premium stays off and the ad layout stays visible.
        assertFalse(premium(activity));
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void premiumUserGetsThanksNoAdsAndThePremiumAlbum() {
        MainActivity activity = launch();
        activity.setPremiumStatus(true);
        // Turning premium on hides the ads at once, before any card is tapped.
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        tapCard(activity, 3);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals(activity.getString(R.string.purchase_item_already_owned), message(thanks));
        // Granted so the album button can go on to start the premium album.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.album_start).performClick();
        assertEquals(com.sylevo.picjoincollage.ImageUtility.MultiPhotoPremiumActivity.class.getName(),
                nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void purchaseUpdatesShowThanksOrErrorForRemoveAdsOnly() throws Exception {
        MainActivity activity = launch();
        List<c.a.a.a.h_2> removeAds = List.of(new c.a.a.a.h_2(
                "{\"productId\":\"removeads\",\"purchaseState\":0,\"acknowledged\":false,\"purchaseToken\":\"t1\"}", ""));
        app.collage.ui.PurchaseUpdateListener listener = new app.collage.ui.PurchaseUpdateListener(activity);
        Dialog before = ShadowDialog.getLatestDialog();
        listener.a(result(0), List.of(new c.a.a.a.h_2("{\"productId\":\"other\",\"purchaseState\":0}", "")));
        // A purchase of another product must leave the latest dialog unchanged.
        assertEquals(before, ShadowDialog.getLatestDialog());
        listener.a(result(0), removeAds);
        assertEquals(activity.getString(R.string.purchase_success), message(ShadowDialog.getLatestDialog()));
        // With the switch off the stand-in client is not connected: the acknowledgement fails and premium stays off.
        assertFalse(premium(activity));
        // A failure code with a null purchase list still yields the failure dialog.
        listener.a(result(1), null);
        assertEquals(activity.getString(R.string.purchase_failure), message(ShadowDialog.getLatestDialog()));

        c.a.a.a.d_2.acknowledgingStore = true;
        try {
            // Launched again after the switch is set, and the update is then sent to that new
            // activity.
            activity = launch();
            new app.collage.ui.PurchaseUpdateListener(activity).a(result(0), removeAds);
            // Premium turns on some time after the update, so the test polls.
            for (int i = 0; i < 200 && !premium(activity); i++) {
                idle();
            }
            assertTrue(premium(activity));
            assertEquals(View.GONE, activity.adLayout.getVisibility());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(activity.getString(R.string.purchase_success), message(ShadowDialog.getLatestDialog()));
        } finally {
            c.a.a.a.d_2.acknowledgingStore = false;
        }
    }

    @Test
    public void acknowledgedPurchaseSetsPremium() {
        MainActivity activity = launch();
        // Code 6 must leave premium off, and the same listener with code 0 must turn it on.
        new app.collage.ui.AcknowledgeListener(activity).a(result(6));
        assertFalse(premium(activity));
        new app.collage.ui.AcknowledgeListener(activity).a(result(0));
        assertTrue(premium(activity));
    }

    @Test
    public void historySetsPremiumOnlyForRemoveAds() throws Exception {
        MainActivity activity = launch();
        final List<c.a.a.a.i_2> history = new ArrayList<>();
        // The replacement client answers at once with result(0) and the same history list. Items
        // added to the list later are therefore seen by the next call.
        activity.billingClient = new c.a.a.a.c_2() {
            @Override
            public void a(String skuType, c.a.a.a.j_2 listener) {
                listener.b(result(0), history);
            }
        };
        history.add(new c.a.a.a.i_2("{\"productId\":\"other\"}", ""));
        new app.collage.ui.BillingSetupListener(activity).b(result(0));
        // With only another product in the history, neither setup nor the history listener turns
        // premium on.
        new app.collage.ui.PurchaseHistoryListener(activity).b(result(0), history);
        assertFalse(premium(activity));
        history.add(new c.a.a.a.i_2("{\"productId\":\"removeads\"}", ""));
        // Once removeads is in the history, the setup listener alone is expected to end with
        // premium on.
        new app.collage.ui.BillingSetupListener(activity).b(result(0));
        assertTrue(premium(activity));
        activity.setPremiumStatus(false);
        // Reset first, so this shows that the history listener sets premium by itself.
        new app.collage.ui.PurchaseHistoryListener(activity).b(result(0), history);
        assertTrue(premium(activity));
    }

    static android.view.MenuItem navItem(MainActivity activity, int id) {
        com.google.android.material.navigation.NavigationView nav = activity.findViewById(R.id.nav_view);
        // The item comes from the NavigationView's own menu, as a drawer tap would deliver it.
        return nav.getMenu().findItem(id);
    }

    /** Runs the drawer's slide as the screen's frames would. */
    static void settle(DrawerLayout drawer) {
        // Forty 25 ms steps give 1 s of simulated time; computeScroll advances the drawer's slide
        // at each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            drawer.computeScroll();
        }
    }

    static void navigate(MainActivity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.ft_menu_img1).performClick();
        settle(drawer);
        // Every item is selected with the drawer open, and the assert after the selection shows
        // that the item closes it.
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        activity.onNavigationItemSelected(navItem(activity, id));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
    }

    @Test
    public void drawerItemsRestoreRateMoreAppsAndShare() {
        MainActivity activity = launch();
        navigate(activity, R.id.nav_restore);
        // With nothing bought, restore leaves premium off.
        assertFalse(premium(activity));
        navigate(activity, R.id.nav_rate_us);
        assertEquals("market://details?id=com.sylevo.picjoincollage", nextStarted(activity).getDataString());
        navigate(activity, R.id.nav_more_apps);
        assertEquals("market://search?q=pub:ExampleStudio", nextStarted(activity).getDataString());
        navigate(activity, R.id.nav_share_app);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.sylevo.picjoincollage"));
        // The store button on the screen leads to the same developer search as the drawer item.
        activity.findViewById(R.id.velanStore_start).performClick();
        assertEquals("market://search?q=pub:ExampleStudio", nextStarted(activity).getDataString());
    }

    static Intent social(MainActivity activity, int position) {
        activity.findViewById(R.id.ft_menu_img2).performClick();
        idle();
        // The cast goes through Object because the popup is not statically typed as
        // ShowableListMenu; its list view lets rows be clicked.
        android.widget.ListView list = ((androidx.appcompat.view.menu.ShowableListMenu) (Object) activity.popupMenuHelper.getPopup()).getListView();
        // A click with the row's view, position and id mimics a tap on that row.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
        return nextStarted(activity);
    }

    @Test
    public void socialMenuOpensTheAppLinkOnlyWhenTheAppIsInstalled() {
        MainActivity activity = launch();
        // With no apps installed, rows 0 and 2 give web links and row 1 gives an intent without a
        // package.
        assertEquals("https://www.facebook.com/100000000000001", social(activity, 0).getDataString());
        assertNull(social(activity, 1).getPackage());
        assertEquals("https://twitter.com/examplestudio", social(activity, 2).getDataString());
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Installing a package is enough for rows 0 and 2 to switch to their app links.
        for (String name : new String[]{"com.facebook.katana", "com.twitter.android"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = name;
            packages.installPackage(info);
        }
        Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/examplestudio")).setPackage("com.instagram.android");
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = "com.instagram.android";
        resolve.activityInfo.name = "Main";
        // Row 1 needs its exact package-targeted intent to resolve, so a ResolveInfo is registered
        // for it.
        packages.addResolveInfoForIntent(instagram, resolve);
        assertEquals("fb://page/100000000000001", social(activity, 0).getDataString());
        assertEquals("com.instagram.android", social(activity, 1).getPackage());
        assertEquals("twitter://user?user_id=1000000001", social(activity, 2).getDataString());
    }

    @Test
    public void moreAppsGridShowsTheOtherAppsAndOpensTheirStorePage() throws Exception {
        server = MoreAppsServer.start();
        // Must be set before launch, because the request is made while the activity starts.
        System.setProperty("apps.url", server.appsUrl());
        MainActivity activity = launch();
        RecyclerView apps = activity.appsRecyclerView;
        apps.measure(0, 0);
        // Laid out so holders exist for texts and for the click below.
        apps.layout(0, 0, 1000, 2000);
        List<String> names = texts(apps);
        assertTrue(names.size() >= 2);
        for (app.ui.StringTriple app : activity.remoteApps) {
            assertTrue(names.contains(app.first));
            // No listed app may carry this app's own package name.
            assertFalse(app.third.equals(activity.getPackageName()));
        }
        // Tapping the first card opens the store page for the first remote app.
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.houseadscard).performClick();
        assertEquals("market://details?id=" + activity.remoteApps.get(0).third, nextStarted(activity).getDataString());
    }

    @Test
    public void moreAppsBadJsonShowsTheErrorToastAndNoServerLeavesTheGridEmpty() throws Exception {
        MainActivity offline = launch();
        // Offline, the adapter is still set but holds no items.
        assertEquals(0, offline.appsRecyclerView.getAdapter().getItemCount());
        // Truncated JSON: the screen must show the parsing-error toast and leave the grid empty.
        server = MoreAppsServer.serving("[{\"appName\": ");
        System.setProperty("apps.url", server.appsUrl());
        MainActivity activity = launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error"));
        assertEquals(0, activity.appsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void backAsksToExitAndNoFinishes() {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.main_exit_app_purchase), message(exit));
        // On this exit dialog, No is the button that finishes the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
