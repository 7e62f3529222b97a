/*
 * The home screen of a photo collage app. It shows a grid of feature cards, a navigation drawer, a
 * popup menu and, for users who are not premium, an ad area and a grid of other apps downloaded as
 * JSON. In onCreate it connects a billing client, asks for storage permission on newer Android
 * versions, sets up ads and menus, and decides from a stored premium flag whether ads and the
 * remote app list load at all. The premium flag lives in SharedPreferences under the SKU string.
 * setPremiumStatus writes it and getPremiumStatus reads it, and the click, drawer and startup code
 * use it to pick the standard or premium photo picker. Buying goes through purchaseUpgrade: it
 * queries the SKU details, then builds and runs a buy request and starts ProxyBillingActivity with
 * the PendingIntent it gets back.
 */
package com.sylevo.picjoincollage;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StringTriple;
import app.collage.ui.ActivityCallbacks;
import app.collage.ui.AdAdapter;
import app.collage.ui.AdsHolder;
import app.collage.ui.BillingSetupListener;
import app.collage.ui.ExitDismissListener;
import app.collage.ui.ExitPurchaseListener;
import app.collage.ui.JsonErrorToast;
import app.collage.ui.MainAdHost;
import app.collage.ui.MainCardAdapter;
import app.collage.ui.MainItemHost;
import app.collage.ui.MenuItemListener;
import app.collage.ui.PurchaseHistoryListener;
import app.collage.ui.PurchaseUpdateListener;
import app.collage.ui.StreamReader;
import app.collage.ui.items.FeatureItem;
import permission.ManagePermission;
import permission.PermissionCallback;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import c.a.a.a.a0;
import c.a.a.a.b0;
import c.a.a.a.c_2;
import c.a.a.a.d_2;
import c.a.a.a.g_2;
import c.a.a.a.m_2;
import c.a.a.a.o;
import c.a.a.a.p;
import c.a.a.a.q;
import c.a.a.a.w;
import c.a.a.a.y;
import c.a.a.a.z;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import c.d.b.b.g.g.b_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sylevo.picjoincollage.ImageUtility.MultiPhotoPremiumActivity;
import com.sylevo.picjoincollage.ImageUtility.MultiPhotoSelectActivity;
import com.sylevo.pip.EditActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ManagePermission, so permission requests here are made with setPermission, then by
 * setting callback, then by calling startRequest. The class also serves as the click listener for
 * its own header buttons and as the drawer's item listener.
 */
public class MainActivity extends ManagePermission implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * The tag for most Log calls here, including the JSON errors inside FetchAppsTask.
     */
    public String logTag = "MainActivity";

    /**
     * This view is both the clickable menu icon and the anchor of popupMenuHelper, so onCreate
     * must find it before the helper is built.
     */
    public ImageView menuAnchorButton;
    public ImageView drawerButton;
    public RecyclerView featureRecyclerView;

    public LinearLayout albumStartButton;
    public RelativeLayout storeButton;
    /**
     * Hidden at startup when the user is premium, and hidden again by setPremiumStatus(true). No
     * code here shows it again after it has been hidden.
     */
    public LinearLayout adLayout;
    public MenuPopupHelper popupMenuHelper;

    /**
     * Static, so it stays set across activity instances in the process. Both pickers set it to 2
     * just before their activity starts.
     */
    public static int photoPickerMode;

    /**
     * albumClickCount goes from 0 to 1 and back to 0, because every second album tap resets it.
     */
    public int clickCount = 0, albumClickCount = 0;

    public FirebaseAnalytics analytics = null;


    /**
     * Filled with five cards in onCreate, and their order sets their positions in the three-column
     * feature grid.
     */
    public List<FeatureItem> featureItems = new ArrayList<>();

    /**
     * Written on the background thread by FetchAppsTask and handed to AdAdapter on the UI thread.
     * Nothing here clears it, so each run of the task appends to the entries from earlier runs.
     */
    public List<StringTriple> remoteApps = new ArrayList<>();

    /**
     * Created in onPreExecute and dismissed in onPostExecute of FetchAppsTask.
     */
    public ProgressDialog progressDialog;
    public RecyclerView appsRecyclerView;
    /**
     * Set in onCreate before FetchAppsTask starts, because the task compares each entry's applink
     * against it.
     */
    public String ownPackageName;

    /**
     * Building interstitial here
     **/

    private void getAds() {
        // Keeps the interstitial in the static AdsHolder.ad slot so that other classes can reach
        // it without a reference to this activity. It is only called when the user is not premium.
        AdsHolder.ad = new InterstitialAd(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id has to be set before loadAd, which sends the request.
        AdsHolder.ad.setAdUnitId(
                getResources().getString(R.string.admob_interstitial_id));
        AdsHolder.ad.loadAd(adRequest);
    }


    /**
     * Runs in three phases: it shows a blocking dialog on the UI thread, downloads and parses the
     * app list in the background, and then fills appsRecyclerView back on the UI thread. The
     * result goes through the remoteApps field, not through the return value.
     */
    public class FetchAppsTask extends AsyncTask<Void, Void, Void> {

        public final MainActivity activity = MainActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it, even when the download fails.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void[] params) {
            String jsonString = null;
            StreamReader reader = new StreamReader();
            try {
                // The address comes from the "apps.url" system property, with the built-in address
                // used when the property is not set.
                URL url = new URL(System.getProperty("apps.url", "https://www.examplestudio.example/appengine/exampleapps.json"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // read the response
                InputStream in = new BufferedInputStream(conn.getInputStream());
                // StreamReader reads the whole response body into one string before any parsing
                // starts.
                jsonString = reader.readStream(in);
            } catch (MalformedURLException e) {
                Log.e("e", "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e("e", "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e("e", "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e("e", "Exception: " + e.getMessage());
            }

            if (jsonString != null) {
                try {
                    // Expects a top-level JSON array of objects with appName, iconPath and applink
                    // keys. A missing key makes getString throw, which ends the loop, but the
                    // entries added before that stay in remoteApps.
                    JSONArray jsonArray = new JSONArray(jsonString);
                    // looping through All apps json
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String appName = obj.getString("appName");
                        String appIconUrl = obj.getString("iconPath");
                        String appLink = obj.getString("applink");
                        // check if current app is this then don't add it to the list
                        if (!ownPackageName.equals(appLink)) {
                            remoteApps.add(new StringTriple(appName, appIconUrl, appLink));
                        }
                    }
                } catch (JSONException e) {
                    Log.e(logTag, "Json parsing error: " + e.getMessage());
                    // Showing a toast needs the UI thread, so the error is posted with
                    // runOnUiThread instead of being shown from doInBackground. JsonErrorToast
                    // receives the task, not the activity.
                    runOnUiThread(new JsonErrorToast(this, e));
                }
            } else {
                Log.e(logTag, "Couldn't get json from server.");
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The adapter is set even when remoteApps is empty, in which case the grid shows
            // nothing. MainAdHost is attached as the adapter's host before the adapter goes on the
            // list.
            AdAdapter adAdapter = new AdAdapter(MainActivity.this, remoteApps);
            adAdapter.adHost = new MainAdHost(MainActivity.this);
            appsRecyclerView.setAdapter(adAdapter);

            // Uses three columns, the same as the feature grid.
            appsRecyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 3));
        }
    }

    /**
     * In App Purchase Logic Here.
     **/

    public c_2 billingClient;

    /*
     * In App Purchase Handling Logic Here.
     * Connects the billing client and reports the setup result to BillingSetupListener.
     */

    private void initInAppPurchase() {
        // Creates a fresh client that reports purchase updates to PurchaseUpdateListener, then
        // either reports an early result to BillingSetupListener or binds the billing service.
        // Each early return passes one fixed result object to the listener's b(...). When the bind
        // succeeds, the listener is only handed to the connection object stored in g, and this
        // method reports nothing itself.
        Log.d(logTag, "initInAppPurchase");
        PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener(this);
        billingClient = new d_2(true, this, purchaseUpdateListener);

        final BillingSetupListener billingSetupListener = new BillingSetupListener(this);
        final d_2 databasePersistence = (d_2) billingClient;
        if (databasePersistence.a()) {
            b_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingSetupListener.b(w.l);
            return;
        }
        // The client's field a is checked against two values: 1 takes the "already connecting"
        // branch and 3 takes the "already closed" branch. Any other value goes on to setup.
        int i = databasePersistence.a;
        if (i == 1) {
            b_2.b("BillingClient", "Client is already in the process of connecting to billing service.");
            billingSetupListener.b(w.d);
            return;
        } else if (i == 3) {
            b_2.b("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.");
            billingSetupListener.b(w.m);
            return;
        }

        // Sets field a to 1, the value the check above treats as already connecting. Every path
        // that does not bind falls through to the reset to 0 at the end.
        databasePersistence.a = 1;
        // Register the purchases-updated receiver only once.
        y broadcastManager = databasePersistence.d;
        z purchasesReceiver = broadcastManager.b;
        Context context = broadcastManager.a;
        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Flag b makes sure the PURCHASES_UPDATED receiver is registered only once. It is set
        // right after registerReceiver, so a later call skips the registration.
        if (!purchasesReceiver.b) {
            context.registerReceiver(purchasesReceiver.c_4.b, filter);
            purchasesReceiver.b = true;
        }
        b_2.a("BillingClient", "Starting in-app billing setup.");
        databasePersistence.g = databasePersistence.new a_2(billingSetupListener, null);

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Looks for services that answer the bind action inside the Play Store package. Only the
        // first match is used.
        List<ResolveInfo> resolveInfos = databasePersistence.e.getPackageManager().queryIntentServices(intent, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
            if (serviceInfo != null) {
                String packageName = serviceInfo.packageName;
                String className = serviceInfo.name;
                // Binds only when the resolved service belongs to com.android.vending and has a
                // class name. Otherwise it logs that there is no valid Play Store and falls
                // through to the unavailable result.
                if ("com.android.vending".equals(packageName) && className != null) {
                    ComponentName com = new ComponentName(packageName, className);
                    Intent serviceIntent = new Intent(intent);
                    serviceIntent.setComponent(com);
                    // Field b of the client is sent as the version extra, the same value the buy
                    // request puts under the same key later.
                    serviceIntent.putExtra("playBillingLibraryVersion", databasePersistence.b);
                    // The flag value 1 is Context.BIND_AUTO_CREATE. When bindService returns true
                    // the method returns, and the result is left to the connection object in g.
                    if (databasePersistence.e.bindService(serviceIntent, databasePersistence.g, 1)) {
                        b_2.a("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    b_2.b("BillingClient", "Connection to Billing service is blocked.");
                } else {
                    b_2.b("BillingClient", "The device doesn't have valid Play Store.");
                }
            }
        }
        // Reached when no service was resolved, when serviceInfo is null, when the package or
        // class is wrong, or when bindService returned false. The client goes back to state 0 and
        // the listener gets w.c_4.
        databasePersistence.a = 0;
        b_2.a("BillingClient", "Billing service unavailable on device.");
        billingSetupListener.b(w.c_4);
    }

    /**
     * Works in two stages. First it asks the client for details of the one SKU named in
     * R.string.iap_item_sku, with item type "inapp". Then the listener callback checks those
     * details and, if they hold, builds a buy request, waits up to five seconds for its bundle and
     * starts ProxyBillingActivity with the PendingIntent inside it.
     */
    public void purchaseUpgrade() {
        Log.d(logTag, "onUpgradeAppButtonClicked");
        List<String> skuList = new ArrayList<>();
        skuList.add(getString(R.string.iap_item_sku));
        // The type of SKU, either "inapp" or "subs".
        final String itemType = "inapp";
        // The query gets this copy of the SKU list.
        final List<String> skuListnow = new ArrayList<>(skuList);
        if (billingClient != null) {
            m_2 skuDetailsResponseListener = new m_2() {
                @Override
                public void c(g_2 billingResult, List<c.a.a.a.l_2> skuDetailsList) {
                    int responseCode = billingResult.a;
                    // Goes on only when the result code is 0 and exactly one detail came back.
                    // Zero details, several details or a null list all end the callback without
                    // any action.
                    if (responseCode == 0 && skuDetailsList != null && skuDetailsList.size() == 1) {
                        c.a.a.a.l_2 skuDetails = skuDetailsList.get(0);
                        // The single detail is wrapped in a new list, and that list is what the
                        // buy parameters carry from here on.
                        ArrayList<c.a.a.a.l_2> skuDetailsList1 = new ArrayList<>();
                        skuDetailsList1.add(skuDetails);


                        // These checks throw IllegalArgumentException on an empty list or on a
                        // null entry. If the query returned a null detail, the throw at 321
                        // happens on whatever thread runs the callback.
                        if (skuDetailsList1.isEmpty()) {
                            throw new IllegalArgumentException("SkuDetails must be provided.");
                        }

                        for (c.a.a.a.l_2 skuDetails1 : skuDetailsList1) {
                            if (skuDetails1 == null) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                        }
                        if (skuDetailsList1.size() > 1) {
                            String oldType = skuDetailsList1.get(0).b();
                            for (c.a.a.a.l_2 skuDetails2 : skuDetailsList1) {
                                if (!oldType.equals(skuDetails2.b())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String oldPackageName = skuDetailsList1.get(0).c();
                            if (TextUtils.isEmpty(oldPackageName)) {
                                for (c.a.a.a.l_2 skuDetails3 : skuDetailsList1) {
                                    if (!TextUtils.isEmpty(skuDetails3.c())) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            } else {
                                for (c.a.a.a.l_2 skuDetails3 : skuDetailsList1) {
                                    if (!oldPackageName.equals(skuDetails3.c())) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            }
                        }
                        // Every optional field of the buy parameters is left empty: null strings,
                        // f set to 0 and h set to false. Because of that, each check on b, c, d,
                        // e, f and h below takes its "absent" branch, and only the details list in
                        // g carries data.
                        c.a.a.a.f_2 purchaseParams = new c.a.a.a.f_2(null);
                        purchaseParams.a = null;
                        purchaseParams.b = null;
                        purchaseParams.e = null;
                        purchaseParams.c = null;
                        purchaseParams.d = null;
                        purchaseParams.f = 0;
                        purchaseParams.g = skuDetailsList1;
                        purchaseParams.h = false;
                        MainActivity activity = MainActivity.this;




                        g_2 billingResult1;
                        final d_2 persistence = (d_2) billingClient;
                        // If the client is not ready, w.m goes to the client's a(...) and the flow
                        // stops before any request is built.
                        if (!persistence.a()) {
                            persistence.a(w.m);
                            return;
                        }
                        ArrayList<c.a.a.a.l_2> skuList1 = new ArrayList<>();
                        skuList1.addAll(purchaseParams.g);
                        final c.a.a.a.l_2 skuDetails4 = skuList1.get(0);
                        // The value from b() is treated as the item type: it is compared with
                        // "subs" and logged as "item type".
                        final String sku = skuDetails4.b();
                        // A "subs" item needs the client's flag h. Without it, w.o is reported.
                        if (sku.equals("subs") && !persistence.h) {
                            b_2.b("BillingClient", "Current client doesn't support subscriptions.");
                            persistence.a(w.o);
                            return;
                        }
                        // False here, because c was set to null above.
                        boolean subscriptionUpdate = purchaseParams.c != null;
                        if (subscriptionUpdate && !persistence.i) {
                            b_2.b("BillingClient", "Current client doesn't support subscriptions update.");
                            persistence.a(w.p);
                            return;
                        }
                        // True only when every SKU carries a package name.
                        boolean isExtraParamsNeed = true;
                        for (c.a.a.a.l_2 details : purchaseParams.g) {
                            if (details.c().isEmpty()) {
                                isExtraParamsNeed = false;
                                break;
                            }
                        }

                        // With the default parameters, only the package-name condition can make
                        // this true. When it is true, the client's flag j must be set, or w.h is
                        // reported and the flow stops.
                        if (purchaseParams.h || purchaseParams.b != null || purchaseParams.a != null || purchaseParams.e != null || purchaseParams.f != 0 || isExtraParamsNeed) {
                            if (!persistence.j) {
                                b_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                                persistence.a(w.h);
                                return;
                            }
                        }

                        // The result reported by default if the request fails for a reason other
                        // than a timeout.
                        billingResult1 = w.m;
                        String compat = "";
                        int i = 0;
                        // Joins the String.valueOf of each detail with ", ". For example, details
                        // A and B give "A, B", and a single detail A gives "A". The string is used
                        // only in log messages.
                        while (i < skuList1.size()) {
                            StringBuilder sb = new StringBuilder(String.valueOf(compat).length() + String.valueOf(skuList1.get(i)).length());
                            sb.append(compat);
                            sb.append(skuList1.get(i));
                            compat = sb.toString();
                            if (i < skuList1.size() - 1) {
                                String valueOf = String.valueOf(compat);
                                compat = valueOf.concat(", ");
                            }
                            i++;
                        }
                        // The numbers passed to StringBuilder only size its buffer and do not
                        // change the text.
                        b_2.a("BillingClient",
                                new StringBuilder(String.valueOf(compat).length() + 41 + sku.length()).append(
                                        "Constructing buy intent for ").append(compat).append(", item type: ")
                                        .append(sku).toString());
                        Callable clientRunnable;
                        // Picks one of three request kinds: the extended request p when flag j is
                        // set, else the subscription update o when subscriptionUpdate is true,
                        // else the plain request q.
                        if (persistence.j) {
                            final boolean isShowNewBillingSubFeature =
                                    persistence.l;
                            final boolean isShowUnderBillingSubFeature = persistence.p;
                            final String opPackageName = persistence.b;
                            final c.a.a.a.l_2 oldSkuDetails = skuDetails4;
                            final c.a.a.a.f_2 purchaseParams1 = purchaseParams;
                            // Each key is added only when its value is present. Empty or null
                            // strings are skipped, because TextUtils.isEmpty treats null as empty.
                            final Bundle extraParams = new Bundle();
                            extraParams.putString("playBillingLibraryVersion", opPackageName);
                            if (purchaseParams1.f != 0) {
                                extraParams.putInt("prorationMode", purchaseParams1.f);
                            }
                            if (!TextUtils.isEmpty(purchaseParams1.b)) {
                                extraParams.putString("accountId", purchaseParams1.b);
                            }
                            if (!TextUtils.isEmpty(purchaseParams1.e)) {
                                extraParams.putString("obfuscatedProfileId", purchaseParams1.e);
                            }
                            if (purchaseParams1.h) {
                                extraParams.putBoolean("vr", true);
                            }
                            if (!TextUtils.isEmpty(purchaseParams1.c)) {
                                extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(purchaseParams1.c)));
                            }
                            if (!TextUtils.isEmpty(purchaseParams1.d)) {
                                extraParams.putString("oldSkuPurchaseToken", purchaseParams1.d);
                            }
                            // Pending purchases are asked for only when both client flags l and p
                            // are true.
                            if (isShowNewBillingSubFeature) {
                                if (isShowUnderBillingSubFeature) {
                                    extraParams.putBoolean("enablePendingPurchases", true);
                                }
                            }
                            // optString returns "" for a missing key, so a detail without a token
                            // adds nothing here.
                            if (!oldSkuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                extraParams.putString("skuDetailsToken", oldSkuDetails.b.optString("skuDetailsToken"));
                            }
                            if (!TextUtils.isEmpty(oldSkuDetails.c())) {
                                extraParams.putString("skuPackageName", oldSkuDetails.c());
                            }
                            if (!TextUtils.isEmpty(persistence.r)) {
                                extraParams.putString("accountName", persistence.r);
                            }
                            // Lists every SKU after the first one. With a single detail this key
                            // is never added.
                            if (skuList1.size() > 1) {
                                ArrayList<String> additionalSkusList =
                                        new ArrayList<>(skuList1.size() - 1);
                                for (int i2 = 1; i2 < skuList1.size(); i2++) {
                                    additionalSkusList.add(skuList1.get(i2).a());
                                }
                                extraParams.putStringArrayList("additionalSkus", additionalSkusList);
                            }
                            // Chooses 9 when flag l is set, otherwise 7 when h is set, otherwise
                            // 6. Since h is false here, the value is either 9 or 6.
                            final int billingType;
                            if (persistence.l) {
                                billingType = 9;
                            } else if (purchaseParams.h) {
                                billingType = 7;
                            } else {
                                billingType = 6;
                            }
                            clientRunnable = new p(persistence, billingType, oldSkuDetails, sku, purchaseParams, extraParams);
                        } else if (subscriptionUpdate) {
                            clientRunnable = new o(persistence, purchaseParams, skuDetails4);
                        } else {
                            clientRunnable = new q(persistence, skuDetails4, sku);
                        }
                        // Submits the request with a 5000 ms limit and then blocks this thread on
                        // get for up to 5000 ms more while waiting for the bundle.
                        Future future = persistence.a(clientRunnable, 5000L, null);
                        try {
                            Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode1 = b_2.a(bundle, "BillingClient");
                            String debugMessage = b_2.b(bundle, "BillingClient");
                            // A nonzero response code ends the flow without launching anything.
                            // The code and debug message are built into a result that goes to the
                            // object reached through persistence.d.b.a.
                            if (responseCode1 != 0) {
                                b_2.b("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode1).toString());
                                g_2.a_2 resultBuilder = g_2.a();
                                resultBuilder.a = responseCode1;
                                resultBuilder.b = debugMessage;
                                persistence.d.b.a.a(resultBuilder.a(), null);
                                return;
                            }
                            // On success, the helper activity receives the client's result
                            // receiver s and the PendingIntent stored under BUY_INTENT. This
                            // method ends once it has started that activity.
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            intent.putExtra("result_receiver", persistence.s);
                            intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent);
                            return;
                        } catch (TimeoutException | CancellationException e) {
                            b_2.b("BillingClient", new StringBuilder(compat.length() + 68).append("Time out while launching billing flow: ; for sku: ").append(compat).append("; try to reconnect").toString());
                            billingResult1 = w.n;
                        } catch (Exception e) {
                            b_2.b("BillingClient", new StringBuilder(compat.length() + 69).append("Exception while launching billing flow: ; for sku: ").append(compat).append("; try to reconnect").toString());
                        }
                        persistence.a(billingResult1);
                    }
                }
            };

            // The outer path that starts the details query built above.
            final d_2 persistence = (d_2) billingClient;
            g_2 billingResult = w.m;
            if (persistence.a()) {
                if (TextUtils.isEmpty(itemType)) {
                    b_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    billingResult = w.g;
                } else {
                    final boolean isEbling = persistence.o;
                    // The a0 task carries the item type, the SKU list and the listener, with a
                    // 30000 ms limit, and b0 wraps the same listener. A non-null future means the
                    // result will reach the listener later, so the method returns.
                    Future<?> submit = persistence.a(new a0(persistence, itemType, skuListnow, null, skuDetailsResponseListener), 30000L, new b0(skuDetailsResponseListener));
                    if (submit != null) {
                        return;
                    }
                    // The submit returned null, so the result to report is taken from the client's
                    // b().
                    billingResult = persistence.b();
                }
            }

            // Reached when the client is not ready, which leaves w.m, or when the submit returned
            // null. The listener receives a null list, so its size check fails and it does
            // nothing.
            skuDetailsResponseListener.c(billingResult, null);
        }
    }

    /**
     * Purchase handling method.
     **/

    public void setPremiumStatus(Boolean value) {
        // The SKU string doubles as the preference key. commit writes synchronously, and its
        // boolean result is ignored.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Unboxes value, so passing null throws a NullPointerException here.
        editor.putBoolean(getString(R.string.iap_item_sku), value);
        editor.commit();
        // The ads are hidden only when value is true and the views have already been looked up in
        // onCreate. Passing false never shows the ad area again.
        if (value && appsRecyclerView != null) {
            adLayout.setVisibility(View.GONE);
        }
        Log.d(logTag, "setPremiumStatus Value is" + value);
        // Reads the stored flag back only to log it.
        Boolean setValue = sharedPref.getBoolean(getString(R.string.iap_item_sku), false);
        Log.d(logTag, "setPremiumStatus setValue is" + setValue);
    }

    public Boolean getPremiumStatus() {
        // Reads storage on every call instead of caching. When the key has never been written, as
        // on a fresh install, it returns false, which makes the screen show ads and fetch the
        // remote app list.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        Boolean defaultValue = false;
        Boolean value = sharedPref.getBoolean(getString(R.string.iap_item_sku), defaultValue);
        Log.d(logTag, "getPremiumStatus Value is" + value);
        return value;
    }

    @Override
    public void onClick(View v) {
        //launch activity based on button id clicked
        switch (v.getId()) {
            case R.id.album_start:
                // Both branches open the same picker for the current premium flag. The counter
                // only decides when it is reset. For example, tap one sets it to 1 and opens the
                // picker, and tap two sets it to 2, opens the picker and resets it to 0.
                albumClickCount = albumClickCount + 1;
                if (albumClickCount == 2) {
                    if (getPremiumStatus()) {
                        openPremiumPhotoSelect();
                    } else {
                        openPhotoSelect();
                    }
                    albumClickCount = 0;
                } else {
                    if (getPremiumStatus()) {
                        openPremiumPhotoSelect();
                    } else {
                        openPhotoSelect();
                    }
                }
                break;
            case R.id.ft_menu_img1:
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.ft_menu_img2:
                // This throws when the helper has no anchor. The helper is built in onCreate with
                // menuAnchorButton as its anchor.
                popupMenuHelper.show();
                break;
            case R.id.velanStore_start:
                // This starts the store search with no ActivityNotFoundException handling, unlike
                // openStorePage.
                Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW);
                gotoPlayStore.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
                startActivity(gotoPlayStore);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters. Views must be found before listeners and the popup
        // helper use them, and billing must start before the drawer can trigger a purchase.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // Assumes the theme provides an action bar, because getSupportActionBar() is called
        // without a null check.
        getSupportActionBar().hide();
        //set window full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Get package name of our app
        ownPackageName = getApplicationContext().getPackageName();
        // Initialize the mobile ads SDK with an empty completion listener.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {});

        featureRecyclerView = findViewById(R.id.main_recyclerview);

        //Add feature items.
        featureItems.add(new FeatureItem("Grid", R.drawable.picjointer_getstart));
        featureItems.add(new FeatureItem("PIP", R.drawable.picjointer_pip));
        featureItems.add(new FeatureItem("ScrapBook", R.drawable.picjointer_scrap));
        featureItems.add(new FeatureItem("Premium", R.drawable.picjointer_inapp));
        featureItems.add(new FeatureItem("Rate Us", R.drawable.picjointer_rateus));


        // This below code is for the recycler view app list
        appsRecyclerView = findViewById(R.id.recyclerview);

        albumStartButton = findViewById(R.id.album_start);
        storeButton = findViewById(R.id.velanStore_start);

        adLayout = findViewById(R.id.ad_layout);

        // Found before popupMenuHelper is built at 659, which uses it as the anchor.
        menuAnchorButton = findViewById(R.id.ft_menu_img2);
        menuAnchorButton.setOnClickListener(this);
        drawerButton = findViewById(R.id.ft_menu_img1);
        drawerButton.setOnClickListener(this);

        albumStartButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);

        //This is needed for remove ads initialization.
        initInAppPurchase();

        // From API 23 on, the app asks for storage permission at launch with ActivityCallbacks and
        // request code 57, the same code the pickers use. Below API 23 the request is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            callback = new ActivityCallbacks(this);
            startRequest(57);
        }
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle toLog = new Bundle();
        toLog.putString("ScreenName", "MainActivity");
        analytics.logEvent("Activity", toLog);

        // The stored premium flag decides whether the ad area is shown and whether an interstitial
        // loads at all.
        if (getPremiumStatus()) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            getAds();
        }

        // The popup menu is built by hand with MenuBuilder and MenuPopupHelper so that
        // setForceShowIcon can show the icons. MenuItemListener handles the item clicks.
        final MenuBuilder menu = new MenuBuilder(this);

        new MenuInflater(this).inflate(R.menu.menu_social, menu);

        menu.setCallback(new MenuItemListener(this));

        popupMenuHelper = new MenuPopupHelper(this, menu, menuAnchorButton, false, androidx.appcompat.R.attr.popupMenuStyle, 0);
        popupMenuHelper.setForceShowIcon(true);
        // Code for the nicer UI using Recycler view

        // Create the adapter you have defined before:
        MainCardAdapter mainCardAdapter = new MainCardAdapter(this, featureItems);
        // Here we define the listener:
        mainCardAdapter.listener = new MainItemHost(this);

        // Now, we set the adapter on the Recyclerview.
        featureRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        featureRecyclerView.setAdapter(mainCardAdapter);


        // The remote app list loads only for users who are not premium. For premium users
        // appsRecyclerView is left without an adapter.
        if (!getPremiumStatus()) {
            new MainActivity.FetchAppsTask().execute();
        }

        //Set Navigation View here;


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Every selected item is marked as checked before the dispatch below.
        item.setChecked(true);

        // A premium user only gets a thank-you dialog. Anyone else starts the purchase flow.
        if (id == R.id.nav_remove_ad) {
            if (getPremiumStatus()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Thanks");
                builder.setMessage(R.string.purchase_item_already_owned);
                builder.setCancelable(true);
                builder.setPositiveButton(
                        R.string.text_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else {
                purchaseUpgrade();
            }
        } else if (id == R.id.nav_restore) {
            // Asks the client for the "inapp" purchase history, and PurchaseHistoryListener
            // receives the result.
            billingClient.a("inapp", new PurchaseHistoryListener(this));
        } else if (id == R.id.nav_rate_us) {
            openStorePage();
        } else if (id == R.id.nav_more_apps) {
            Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW);
            gotoPlayStore.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
            startActivity(gotoPlayStore);
        } else if (id == R.id.nav_share_app) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The store link is built from this app's own package name.
            String shareBody = "Checkout Pic Jointer, The best app to create wonderful photo collage. Download it from Android Playstore.\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName();
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Pic Jointer");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share With"));
        }

        // The drawer closes after every item, including IDs that none of the branches above
        // handle.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Counts entries in the framework fragment manager, not in the support library one.
        Log.e(logTag, String.valueOf(getFragmentManager().getBackStackEntryCount()));

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            // With an empty back stack, back shows a dialog whose buttons go to
            // ExitDismissListener and ExitPurchaseListener instead of leaving the activity
            // directly.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.main_exit);
            builder.setMessage(R.string.main_exit_app_purchase);
            builder.setCancelable(true);
            builder.setNegativeButton(
                    R.string.main_no_purchase,
                    new ExitDismissListener(this));
            builder.setPositiveButton(
                    R.string.main_yes_purchase,
                    new ExitPurchaseListener(this));
            builder.create().show();
        }
    }

    // Opens the studio's Instagram page, in the Instagram app when it is installed.
    public static void openInstagramPage(MainActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/examplestudio"));
        intent.setPackage("com.instagram.android");
        // The intent is limited to the Instagram package, so an empty result means the app is not
        // installed. The same address is then opened without a package, and any app that handles
        // it can take it.
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        if (activities == null || activities.size() <= 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/examplestudio")));
        } else {
            activity.startActivity(intent);
        }
    }

    // Rate App Dialog module here.
    public static void rateApp(MainActivity mainActivity) {
        // A static wrapper that forwards to the instance method openStorePage.
        mainActivity.openStorePage();
    }

    public final void openStorePage() {
        // Tries the market: scheme first. If no activity handles it, the web store page opens
        // instead, and a failure of that second start is not caught.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    // Functions for single image selection and multi photo selection.
    public final void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 600 is the code onActivityResult checks before starting the editor.
        startActivityForResult(Intent.createChooser(intent, " Choose a Picture "), 600);
    }

    public final void openPhotoSelect() {
        // From API 23 on, the picker opens only from the permission callback, and a denial does
        // nothing. This replaces the callback set in onCreate. Older versions open the picker at
        // once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            callback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Set before the picker starts, so the value is already in place when the new
                    // activity reads it.
                    photoPickerMode = 2;
                    startActivity(new Intent(MainActivity.this, MultiPhotoSelectActivity.class));
                }

                @Override
                public void onDenied() {
                }
            };
            startRequest(57);
        } else {
            photoPickerMode = 2;
            startActivity(new Intent(MainActivity.this, MultiPhotoSelectActivity.class));
        }
    }

    public final void openPremiumPhotoSelect() {
        // The same permission flow as openPhotoSelect, but it opens the premium picker activity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            callback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    photoPickerMode = 2;
                    startActivity(new Intent(MainActivity.this, MultiPhotoPremiumActivity.class));
                }

                @Override
                public void onDenied() {
                }
            };
            startRequest(57);
        } else {
            photoPickerMode = 2;
            startActivity(new Intent(MainActivity.this, MultiPhotoPremiumActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 600 is handled. It assumes data is not null,
        // and the picked image's URI is passed through the static EditActivity.imageUri before the
        // editor starts.
        if (resultCode == RESULT_OK && requestCode == 600) {
            EditActivity.imageUri = data.getData();
            startActivity(new Intent(MainActivity.this, EditActivity.class));
        }
    }
}
