/*
 * Builds a grid of texture folders from the app's assets and turns taps into navigation. A
 * folder-level tap opens Main2Activity with the folder's asset path. A picture-level tap opens
 * CropActivity, a feedback dialog or SalesActivity, chosen by position, the static purchase flags
 * in iapvar and the application's prompt value. The gallery button hands a picked image's URI to
 * CropActivity through onActivityResult. onCreate starts a remote-config fetch that may set the
 * prompt value, then sets up billing, whose inventory query marks owned products in iapvar and
 * loads a banner ad unless the all-products item is owned.
 */
package com.brivovia.invitemaker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.brivovia.invitemaker.adapter.ComplexRecyclerViewAdapter;
import com.brivovia.invitemaker.application.LogoApplication;
import com.brivovia.invitemaker.custom.RecyclerItemClickListener;
import com.brivovia.invitemaker.iap.iapvar;
import com.brivovia.invitemaker.model.ImageItem;
import com.brivovia.invitemaker.model.ImageItem2;
import com.brivovia.invitemaker.util.IabHelper;
import com.brivovia.invitemaker.util.IabResult;
import com.brivovia.invitemaker.util.Inventory;
import com.brivovia.invitemaker.util.Purchase;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fields here are shared by the anonymous listeners. customList and Tingkat decide how a tap is
 * read, and prefs and show track whether the feedback dialog was accepted. mHelper together with
 * active gates the billing query and its callback.
 */
public class MainActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView customRecyclerView;
    private ComplexRecyclerViewAdapter customAdapter;
    /**
     * Mixed item list the grid draws. After listFolders, index 0 holds the header string "image"
     * and the rest are ImageItem2 folders. Taps cast items by position, which is why both tap
     * branches ignore position 0.
     */
    private ArrayList<Object> customList = new ArrayList<>();
    /**
     * Request code for the image chooser, kept apart from 10001 (SalesActivity) so
     * onActivityResult can route each result to its own branch.
     */
    int SELECT_IMAGE=11;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * True between onStart and onStop, and the billing setup callback starts the inventory query
     * only while it is true. Being static, it is one flag for every instance of this activity.
     */
    static boolean active = false;
    /**
     * Stored prompt flag: 0 until the user taps OK in the feedback dialog, which saves 1. onCreate
     * reads it once, and only 0 lets the fetched remote value reach the application.
     */
    private int show=0;
    SharedPreferences prefs;
    /**
     * Billing helper, created in checkInApp and disposed and set to null in onDestroy. The billing
     * callbacks test it for null so they stop acting once the activity is gone.
     */
    IabHelper mHelper;
    TextView tvGallery;
    TextView tvBack;
    /**
     * Tap level: 1 reads taps as folder picks and 2 as picture picks. The back button resets it to
     * 1 after rebuilding the folder list.
     */
    int Tingkat =1;

    /**
     * Routes results by request code. 10001 comes from SalesActivity, and on RESULT_OK the whole
     * grid is redrawn. SELECT_IMAGE comes from the gallery chooser, and on RESULT_OK with data the
     * picked content URI goes to CropActivity as a string. Cancelled results and null data do
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                customAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Log.d("pesan", "isi="+data.getData());
                    Intent i = new Intent(MainActivity.this, CropActivity.class);
                    // Same extra key as the asset URLs sent from grid taps, so CropActivity gets a
                    // picked image and a built-in texture in one string form.
                    i.putExtra("STRING_I_NEED", data.getData().toString());
                    startActivity(i);
                }
            }
        }

    }



    /**
     * Order matters here. The layout is inflated before any findViewById, and the prompt flag is
     * read before the fetch callback can use it. listFolders runs after the adapter exists,
     * because it notifies the adapter and its span lookup queries it. Billing setup starts last,
     * after the permission request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics first so crashes later in this setup are reported.
        Fabric.with(this, new Crashlytics());
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode is off, so fetch keeps the library's normal throttling.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        // Read before the fetch starts so the completion callback finds the stored flag in show.
        prefs  = getSharedPreferences("com.brivovia.invite", MODE_PRIVATE);
        show = prefs.getInt("com.brivovia.invite.prompt", 0);

        // Seconds a cached config stays valid. An older cache makes fetch go to the server, while
        // a fresher one completes from the cache.
        long cacheExpiration= 5;
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On failure nothing is activated, and the application's prompt value is
                        // left as it was.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                            // Copied only while the flag is 0, so once the user has accepted the
                            // dialog on an earlier launch, the remote value no longer reaches the
                            // application. Example: a fetched 1.0 makes picture positions 6 to 11
                            // show the feedback dialog while the background item isn't owned; 0.0
                            // opens them for cropping.
                            if (show==0) {
                                ((LogoApplication) getApplication()).setShowingPromt(mFirebaseRemoteConfig.getDouble("ReviewPrompt_HomeScreen"));
                                Log.d("pesan", "showing=" + ((LogoApplication) getApplication()).getShowingPromt());
                            }
                        }
                    }
                });




        tvGallery = findViewById(R.id.iv_gallery);
        tvBack = findViewById(R.id.iv_back);
        tvBack.setVisibility(View.INVISIBLE);
        // Returns to folders: listFolders restores the two-column grid and its list, and Tingkat
        // is reset so later taps are read as folder picks.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFolders();
                Tingkat=1;

            }
        });
        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With permissions, opens a chooser for any image type via ACTION_GET_CONTENT, and
                // the pick returns to onActivityResult under SELECT_IMAGE. Otherwise the
                // permissions are requested and this tap opens nothing.
                if (hasPermissions(MainActivity.this, PERMISSIONS)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);
                } else {

                    ActivityCompat.requestPermissions(MainActivity.this,PERMISSIONS,PERMISSION_ALL);
                }

            }
        });
        customRecyclerView = findViewById(R.id.recycler_custom);
        // The adapter is built over customList itself, which listFolders clears and refills in
        // place. No layout manager is set here; listFolders installs it.
        customAdapter = new ComplexRecyclerViewAdapter(this, customList);
        customRecyclerView.setItemAnimator(new DefaultItemAnimator());
        customRecyclerView.setAdapter(customAdapter);
        // Item taps pass through the permission check, then are read by level (Tingkat) and by
        // position. Long presses do nothing.
        customRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, customRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                            if (hasPermissions(MainActivity.this, PERMISSIONS)) {
                            // Before listFolders has run the list is empty, and the tap is
                            // ignored.
                            if (customList != null && customList.size() > 0) {

                                    Log.d("pesan", "pos=");
                                    if (Tingkat == 1) {
                                        if (position>0) {
                                            // Folder level: position 0 is the header string, so
                                            // only later positions are cast to ImageItem2. The
                                            // path is "Texture/" plus the folder's title, so title
                                            // A gives "Texture/A", which is handed to
                                            // Main2Activity.
                                            ImageItem2 folder = (ImageItem2) customList.get(position);
                                            String path = "Texture/" + folder.getTitle();
                                            Intent i = new Intent(MainActivity.this, Main2Activity.class);
                                            i.putExtra("STRING_I_NEED", path);
                                            startActivity(i);
                                        }

                                    } else if (Tingkat ==2) {

                                        if (position>0) {

                                        // Picture level: the item's asset path gets the asset URL
                                        // prefix, giving a string CropActivity receives in the
                                        // same extra as gallery URIs.
                                        String url = "file:///android_asset/"+((ImageItem) customList.get(position)).getImage();
                                        // items from the 7th on are locked until the background pack is bought
                                        if (position>=6 && !iapvar.bacground_v1){
                                            // Locked items split three ways by position and the
                                            // application's prompt value. Positions 6 to 11 with
                                            // value 0 open CropActivity as if free, and 6 to 11
                                            // with value 1 show the feedback dialog. Any other
                                            // value, and every position from 12 on, go to
                                            // SalesActivity. Example: position 9 with value 1
                                            // gives the dialog, and position 12 goes to sales
                                            // while the background flag is false.
                                            if (position>=6 && position<12   && ((LogoApplication) getApplicationContext()).getShowingPromt()==0) {

                                                Intent i = new Intent(MainActivity.this, CropActivity.class);
                                                i.putExtra("STRING_I_NEED", url);
                                                startActivity(i);


                                            }else if (position>=6 && position<12 && ((LogoApplication) getApplicationContext()).getShowingPromt()==1) {
                                                // Cancel only dismisses. OK opens the app's store
                                                // page, saves the flag 1 and zeroes the
                                                // application's value. From then on in this process,
                                                // positions 6 to 11 take the free branch, and on
                                                // later launches onCreate no longer copies the
                                                // remote value.
                                                final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                                                alertDialog.setTitle("Leave us a feedback");
                                                alertDialog.setMessage("Leave us a 5 stars review to unlock more bacground. We promised to make the app even better with each update");
                                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                                        Log.d("pesan", "test="+ appPackageName);
                                                        // Tries the store app's market URI first. If no app
                                                        // handles it, startActivity throws
                                                        // ActivityNotFoundException and the store's web page
                                                        // over https is opened instead.
                                                        try {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                        }
                                                        // apply saves in the background, while the
                                                        // application value changes at once, so the next tap
                                                        // in this session already sees 0.
                                                        prefs.edit().putInt("com.brivovia.invite.prompt", 1).apply();
                                                        ((LogoApplication) getApplication()).setShowingPromt(0);
                                                    }
                                                });

                                                // Button colors are set once the dialog is shown,
                                                // since getButton has no buttons to return before
                                                // show().
                                                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                                                    @Override
                                                    public void onShow(DialogInterface arg0) {
                                                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                                    }
                                                });
                                                // Shown last, after both buttons and the show
                                                // listener are in place.
                                                alertDialog.show();

                                            } else {
                                                // Sent with 6 under INT_I_NEED and request code
                                                // 10001, so a successful return redraws the grid in
                                                // onActivityResult.
                                                Intent i = new Intent(MainActivity.this, SalesActivity.class);
                                                i.putExtra("INT_I_NEED", 6);
                                                startActivityForResult(i,10001);


                                            }
                                        }else {
                                            // Positions 1 to 5, or any position once the
                                            // background item is owned, open CropActivity
                                            // directly.
                                            Intent i = new Intent(MainActivity.this, CropActivity.class);
                                            i.putExtra("STRING_I_NEED", url);
                                            startActivity(i);

                                        }
                                        }

                                    }

                                }
                            } else {

                                // Missing permissions are requested, and this tap does nothing
                                // more.
                                ActivityCompat.requestPermissions(MainActivity.this,PERMISSIONS,PERMISSION_ALL);
                            }
                    }
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );


        // Fills the initial folder grid. The adapter and recycler must exist before this call.
        listFolders();

        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                    }
                }, 5000);

        // On API levels below 23, hasPermissions returns true, so nothing is requested there.
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // Billing runs last. Its callbacks load the banner ad and refresh the grid.
        checkInApp();
    }

    /**
     * If dispose throws IabAsyncInProgressException, only the trace is printed. mHelper is set to
     * null either way, so a late inventory callback sees null and skips its work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHelper != null) try {
            mHelper.dispose();
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }

        mHelper=null;
    }

    /**
     * Redraws every item; called from the inventory callback after the purchase flags are set.
     */
    private void updateUI() {
        customAdapter.notifyDataSetChanged();

    }


    /**
     * Marks the activity started for the billing setup callback; onStop clears the flag.
     */
    @Override
    public void onStart() {
        super.onStart();
        active = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }



    /**
     * Sets up billing with the public key from string resources. In the setup callback it queries
     * the seven products, with details, while the helper exists and the activity is started. Query
     * results set iapvar flags, then on the UI thread load the banner and redraw the grid unless
     * all-products is owned. A failed query leaves flags unchanged and loads no banner. If
     * starting the query throws IabAsyncInProgressException, it is skipped silently.
     */
    private void checkInApp() {
        String base64EncodedPublicKey = getString(R.string.base64_encoded);
        mHelper = new IabHelper(MainActivity.this, base64EncodedPublicKey);
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result)
                                       {
                                           if (!result.isSuccess()) {
                                               Log.d("pesan", "In-app Billing setup failed ");
                                           } else
                                               Log.d("pesan", "In-app Billing is set up OK ");


                                           Log.d("pesan", "Setup successful. Querying inventory.");
                                           try {
                                               // The seven product IDs asked about; the callback
                                               // below checks each of them by the same IDs.
                                               ArrayList<String> skuList = new ArrayList<>();
                                               skuList.add("com.brivovia.invitemaker.watermark_v1");
                                               skuList.add("com.brivovia.invitemaker.overlay_v1");
                                               skuList.add("com.brivovia.invitemaker.filter_v1");
                                               skuList.add("com.brivovia.invitemaker.sticker_v1");
                                               skuList.add("com.brivovia.invitemaker.background_v1");
                                               skuList.add("com.brivovia.invitemaker.font_v1");
                                               skuList.add("com.brivovia.invitemaker.allproduct_v1");

                                               // Both guards matter: mHelper is null after
                                               // onDestroy, and active is false once the activity
                                               // has stopped. Either case skips the query with no
                                               // retry.
                                               if (mHelper != null)
                                               if (active) mHelper.queryInventoryAsync(true, skuList, null, new
                                                       IabHelper.QueryInventoryFinishedListener() {
                                                                                            public void
                                                                                            onQueryInventoryFinished(IabResult result, Inventory inv)
                                                                                            {

                                                                                                // The activity may have been destroyed while the
                                                                                                // query ran, and a null helper drops the result.
                                                                                                if (mHelper != null)
                                                                                                {
                                                                                                    if (result.isFailure())
                                                                                                    {
                                                                                                        // query failed; purchase flags stay unchanged
                                                                                                    }
                                                                                                    else
                                                                                                    {
                                                                                                        // Separate if statements rather than else-if, so
                                                                                                        // each owned product sets its own flag. Flags are
                                                                                                        // only set to true here, never cleared. The
                                                                                                        // all-products check comes last and sets all seven
                                                                                                        // flags, so owning it alone unlocks everything.
                                                                                                        if (inv.hasPurchase("com.brivovia.invitemaker.watermark_v1") ) {
                                                                                                            Log.d("pesan", "bayar=com.brivovia.invitemaker.watermark_v1");
                                                                                                            iapvar.watermark_v1 =true;

                                                                                                        }  if (inv.hasPurchase("com.brivovia.invitemaker.overlay_v1") ) {
                                                                                                            Log.d("pesan", "bayar=com.brivovia.invitemaker.overlay_v1");
                                                                                                            iapvar.overlay_v1 = true;

                                                                                                        }  if (inv.hasPurchase("com.brivovia.invitemaker.filter_v1") ) {
                                                                                                            Log.d("pesan", "bayar=com.brivovia.invitemaker.filter_v1");
                                                                                                            iapvar.filter_v1 =true;


                                                                                                        }  if (inv.hasPurchase("com.brivovia.invitemaker.background_v1") ) {
                                                                                                            Log.d("pesan", "bayar="+iapvar.bacground_v1);
                                                                                                            iapvar.bacground_v1 = true;

                                                                                                        }  if (inv.hasPurchase("com.brivovia.invitemaker.sticker_v1") ) {
                                                                                                            Log.d("pesan", "bayar="+iapvar.sticker_v1);
                                                                                                            iapvar.sticker_v1 =true;

                                                                                                        }  if (inv.hasPurchase("com.brivovia.invitemaker.font_v1") ) {
                                                                                                            Log.d("pesan", "bayar=com.brivovia.invitemaker.font_v1");
                                                                                                            iapvar.font_v1 = true;
                                                                                                        }  if (inv.hasPurchase("com.brivovia.invitemaker.allproduct_v1") ) {
                                                                                                            iapvar.watermark_v1 = true;
                                                                                                            iapvar.overlay_v1 = true;
                                                                                                            iapvar.filter_v1 = true;
                                                                                                            iapvar.allproduct_v1 = true;
                                                                                                            iapvar.sticker_v1 = true;
                                                                                                            iapvar.bacground_v1 = true;
                                                                                                            iapvar.font_v1 = true;
                                                                                                            Log.d("pesan", "bayar=com.brivovia.invitemaker.allproduct_v1");
                                                                                                        }



                                                                                                        Log.d("pesan", "sudah cek semua pur="+inv.getAllPurchases().size());
                                                                                                        Log.d("pesan", "sudah cek semua det="+inv.mSkuMap.size());
                                                                                                        // Posted to the UI thread because the banner and the
                                                                                                        // adapter touch views. When all-products is owned,
                                                                                                        // neither the banner nor the redraw happens.
                                                                                                        runOnUiThread(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                if (!iapvar.allproduct_v1) {
                                                                                                                    bannerIklan();
                                                                                                                    updateUI();
                                                                                                                }
                                                                                                            }
                                                                                                        });

                                                                                                        boolean consume=false;
                                                                                                        if (consume) {
                                                                                                            if (inv.hasPurchase("com.brivovia.invitemaker.filter_v1")) {
                                                                                                                try {
                                                                                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.filter_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                                                                        @Override
                                                                                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                                                            Log.d("pesan", "consume finished");
                                                                                                                        }
                                                                                                                    });
                                                                                                                } catch (
                                                                                                                        IabHelper.IabAsyncInProgressException e)
                                                                                                                {
                                                                                                                }
                                                                                                            }
                                                                                                            if (inv.hasPurchase("com.brivovia.invitemaker.watermark_v1")) {
                                                                                                                try {
                                                                                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.watermark_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                                                                        @Override
                                                                                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                                                            Log.d("pesan", "consume finished");
                                                                                                                        }
                                                                                                                    });
                                                                                                                } catch (
                                                                                                                        IabHelper.IabAsyncInProgressException e)
                                                                                                                {
                                                                                                                }
                                                                                                            }

                                                                                                            if (inv.hasPurchase("com.brivovia.invitemaker.overlay_v1")) {
                                                                                                                try {
                                                                                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.overlay_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                                                                        @Override
                                                                                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                                                            Log.d("pesan", "consume finished");
                                                                                                                        }
                                                                                                                    });
                                                                                                                } catch (IabHelper.IabAsyncInProgressException e)
                                                                                                                {
                                                                                                                }
                                                                                                            }

                                                                                                            if (inv.hasPurchase("com.brivovia.invitemaker.background_v1")) {
                                                                                                                try {
                                                                                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.background_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                                                                        @Override
                                                                                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                                                            Log.d("pesan", "consume finished");
                                                                                                                        }
                                                                                                                    });
                                                                                                                } catch (IabHelper.IabAsyncInProgressException e)
                                                                                                                {
                                                                                                                }
                                                                                                            }
                                                                                                            if (inv.hasPurchase("com.brivovia.invitemaker.sticker_v1")) {
                                                                                                                try {
                                                                                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.sticker_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                                                                        @Override
                                                                                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                                                            Log.d("pesan", "consume finished");
                                                                                                                        }
                                                                                                                    });
                                                                                                                } catch (IabHelper.IabAsyncInProgressException e)
                                                                                                                {
                                                                                                                }
                                                                                                            }

                                                                                                            if (inv.hasPurchase("com.brivovia.invitemaker.font_v1")) {
                                                                                                                try {
                                                                                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.font_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                                                                        @Override
                                                                                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                                                            Log.d("pesan", "consume finished");
                                                                                                                        }
                                                                                                                    });
                                                                                                                } catch (
                                                                                                                        IabHelper.IabAsyncInProgressException e)
                                                                                                                {
                                                                                                                }
                                                                                                            }

                                                                                                            if (inv.hasPurchase("com.brivovia.invitemaker.allproduct_v1")) {
                                                                                                                try {
                                                                                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.allproduct_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                                                                        @Override
                                                                                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                                                            Log.d("pesan", "consume finished");
                                                                                                                        }
                                                                                                                    });
                                                                                                                } catch (IabHelper.IabAsyncInProgressException e)
                                                                                                                {
                                                                                                                }
                                                                                                            }
                                                                                                        }

                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        });
                                           } catch (IabHelper.IabAsyncInProgressException e)
                                           {
                                           }

                                       }
                                   });
    }

    /**
     * Initializes the Mobile Ads SDK with the app ID from string resources and loads a default
     * request into the adView from the layout. Called only from the inventory callback, after a
     * successful query without the all-products item.
     */
    private void bannerIklan(){
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }




    /**
     * Both are required, and hasPermissions reports false if either is missing. Written as
     * android.Manifest because this package declares its own Manifest class, which the simple name
     * would resolve to.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA
    };


    /**
     * Request code passed with every permission request in this class.
     */
    int PERMISSION_ALL = 1;
    /**
     * Check if the app has permission to perform a task or not.
     *
     * @param context     the context from where task needs to be performed.
     * @param permissions the permissions to be granted.
     * @return <b>true</b> if has permission or<br> <b>false</b> if not.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Before API 23 (M), permissions are granted at install, so the loop is skipped and true
        // is returned. A null context or null array also yields true, and an empty array passes
        // the loop. Otherwise the first permission not granted returns false; storage granted and
        // camera denied gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Rebuilds the folder level: a 2-column grid, then the header item followed by one ImageItem2
     * per entry of the assets Texture folder, then a full redraw.
     */
    private void listFolders() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 spans both columns and type 2 takes one cell.
                switch (customAdapter.getItemViewType(position)) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        // A new layout manager is installed on each call, so the two-column layout returns
        // whenever another grid was set.
        customRecyclerView.setLayoutManager(mLayoutManager);


        // Cleared in place, not replaced, because the adapter was built over this list object.
        customList.clear();
        customList.add("image");
        String path="Texture";
        // If list() throws, this empty array remains, so nothing is added from it.
        String[] list = new String[0 ];
        try {
            // AssetManager.list gives the names of every entry directly under Texture, files and
            // folders alike, without the path.
            list = getAssets().list(path );
        } catch (IOException e1) {
            // an unreadable folder leaves only the header item
        }
        // Each entry adds an item, a single subfolder too.
        if (list.length > 0) {
            for (int k = 0; k < list.length; k++) {
                String itemPath = path + "/" + list[k];
                // The thumbnail path repeats the entry name: entry A gives image Texture/A/A_0.jpg
                // and title A.
                ImageItem2 folder = new ImageItem2(itemPath+"/"+list[k]+"_0.jpg", list[k]);
                customList.add(folder);
                Log.d("pesan", k+", nama="+itemPath);

            }
        }

        // One full-change notification after all adds; the span lookup above queries the adapter's
        // view types as the grid lays out.
        customAdapter.notifyDataSetChanged();
    }
    private void listPictures(int position) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (customAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });
        customRecyclerView.setLayoutManager(mLayoutManager);

        ImageItem2 folder = (ImageItem2) customList.get(position);

        String path="Texture/"+folder.getTitle();
        Log.d("pesan", "path="+path);
        customList.clear();
        customList.add("image");

        String[] list = new String[0 ];
        try {
            list = getAssets().list(path );
        } catch (IOException e1) {
            // an unreadable folder leaves only the header item
        }

        if (list.length > 0) {
            for (int k = 0; k < list.length; k++) {
                String itemPath = path+"/" + list[k];
                ImageItem picture = new ImageItem(itemPath , "Image#" + k);
                customList.add(picture);
                Log.d("pesan", k+", nama="+itemPath);

            }
        }

        customAdapter.notifyDataSetChanged();
    }
}
