/*
 * Shows a grid of bundled asset images, starting inside the folder named by the STRING_I_NEED
 * extra, and sends the chosen asset or a gallery picture to CropActivity. listFolders and
 * listPictures both refill the shared customList and swap the grid layout, while Tingkat records
 * which of the two is on screen so the item click listener knows how to read a position. Clicks on
 * locked pictures are gated by the static iapvar flags, which checkInApp sets from a Google Play
 * billing inventory query, and by a Firebase Remote Config value kept on LogoApplication. onCreate
 * wires all of this, lists the start folder, asks for storage permission and begins billing setup,
 * and onDestroy disposes the billing helper.
 */
package com.brivovia.invitemaker;

import android.Manifest;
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

public class Main2Activity extends AppCompatActivity {
    /**
     * Gallery button: onCreate hides it, and its click opens the system chooser for any image
     * type.
     */
    TextView tvGallery;
    /**
     * Static, so every instance shares it. It is true only between onStart and onStop, and
     * checkInApp queries the inventory only while it is true.
     */
    static boolean active = false;
    /**
     * Backs the grid. Index 0 always holds the String header that each listing method adds,
     * followed by ImageItem2 folders or ImageItem pictures, hence the Object element type.
     */
    private ArrayList<Object> customList = new ArrayList<>();
    private RecyclerView customRecyclerView;
    private ComplexRecyclerViewAdapter customAdapter;
    /**
     * Request code for the gallery chooser, matched in onActivityResult.
     */
    int SELECT_IMAGE = 11;
    /**
     * Copy of the stored prompt flag, read in onCreate. With 0 the fetched remote value is copied
     * to LogoApplication; 1 is written after the review dialog's OK and blocks that copy.
     */
    private int show = 0;
    /**
     * Grid level: 1 while the folder grid from listFolders is shown, 2 while the picture grid from
     * listPictures is shown. Every call to either method must be paired with setting this, because
     * the click listener decides what a position means by it.
     */
    int Tingkat=1;
    TextView tvBack;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Billing helper created in checkInApp. onDestroy disposes it and sets it to null, and the
     * inventory callback checks for that null.
     */
    IabHelper mHelper;
    /**
     * Private preferences file holding the prompt flag, read in onCreate and written by the review
     * dialog.
     */
    SharedPreferences prefs;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Handles two request codes. 10001 comes from SalesActivity and only redraws the grid on
     * success. SELECT_IMAGE forwards the picked image's URI as a string to CropActivity under
     * STRING_I_NEED, the same extra used for asset pictures.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            customAdapter.notifyDataSetChanged();
        }
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            // Without a result intent there is no URI to forward, so nothing happens.
            if (data == null)
                return;
            Log.d("pesan", "isi=" + data.getData());
            Intent i = new Intent(this, CropActivity.class);
            i.putExtra("STRING_I_NEED", data.getData().toString());
            startActivity(i);

        }
    }

    /**
     * Order matters here: the layout must be set before findViewById, the adapter must exist
     * before listPictures notifies it, and checkInApp runs last so its callbacks find the adapter
     * and the ad view in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up first so that crashes later in onCreate are reported.
        Fabric.with(this, new Crashlytics());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        // Fetched values may be reused for up to 5 seconds before a new fetch goes to the server.
        long cacheExpiration = 5;
        prefs = this.getSharedPreferences("com.brivovia.invite", Context.MODE_PRIVATE);
        // Defaults to 0 when no flag has been stored yet, so a first launch applies the remote
        // prompt value.
        show = prefs.getInt("com.brivovia.invite.prompt", 0);
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Activation must come before reading; otherwise getDouble would still
                            // return the previously active values.
                            mFirebaseRemoteConfig.activateFetched();
                            // show was read before the fetch started. Once the review flag is
                            // stored, the remote value is not applied here, and LogoApplication
                            // keeps whatever prompt value it already holds.
                            if (show == 0) {
                                ((LogoApplication) getApplication()).setShowingPromt(mFirebaseRemoteConfig.getDouble("ReviewPrompt_HomeScreen"));
                                Log.d("pesan", "showing=" + ((LogoApplication) getApplication()).getShowingPromt());
                            }
                        }

                    }
                });


        tvGallery = findViewById(R.id.iv_gallery);
        tvBack = findViewById(R.id.iv_back);
        // Hidden at start. Its click still returns to the folder grid and sets level 1.
        tvBack.setVisibility(View.INVISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFolders();
                Tingkat = 1;
            }
        });
        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back in onActivityResult under SELECT_IMAGE.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);

            }
        });

        customRecyclerView = findViewById(R.id.recycler_custom);
        customAdapter = new ComplexRecyclerViewAdapter(this, customList);
        customRecyclerView.setItemAnimator(new DefaultItemAnimator());
        customRecyclerView.setAdapter(customAdapter);
        // Clicks are read by Tingkat: at level 1 a position names a folder, at level 2 a picture.
        // Position 0 is the header at both levels and always returns to the folder grid.
        customRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, customRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(null != customList && customList.size() > 0) {
                    // After this reset Tingkat is 1 and position is 0, so the level-1 branch below
                    // does nothing more.
                    if (position==0){
                        listFolders();
                        Tingkat=1;
                    }
                    Log.d("pesan", "pos=");
                        if(Tingkat==1) {
                            if (position!= 0) {
                                // The folder title becomes the subfolder path. For example,
                                // position 3 at level 1 holds the third asset folder, so its files
                                // are listed from Texture/ plus that folder's name.
                                listPictures("Texture/" + ((ImageItem2) customList.get(position)).getTitle());
                                Tingkat=2;
                            }

                        } else if(Tingkat==2) {
                            if (position > 0) {
                                // Positions 6 and up are locked until the background purchase flag
                                // is set. Because index 0 holds the header, position 6 is the
                                // sixth asset file (k = 5 in listPictures). Positions 6 to
                                // 11 follow the remote prompt value: exactly 0.0 opens them,
                                // exactly 1.0 shows the review dialog. Any other value, and every
                                // position from 12 on, opens SalesActivity.
                                if (position >=6 && !iapvar.bacground_v1) {
                                    // A prompt value of 0.0 treats the picture as unlocked,
                                    // building the same asset URL and CropActivity launch as the
                                    // unlocked branch below.
                                    if(position >=6 && position<12 &&((LogoApplication) getApplicationContext()).getShowingPromt() == 0.0){
                                        if (customList.get(position) instanceof ImageItem) {
                                            String url = "file:///android_asset/" + ((ImageItem) customList.get(position)).getImage();
                                            Intent i = new Intent(Main2Activity.this, CropActivity.class);
                                            i.putExtra("STRING_I_NEED", url);
                                            startActivity(i);
                                        }
                                    }else if(position >=6 && position<12 &&((LogoApplication) getApplicationContext()).getShowingPromt() == 1.0){
                                        // Built with create() instead of calling show() on the
                                        // builder, so the OnShowListener can reach the buttons
                                        // before display.
                                        final AlertDialog alertDialog = new AlertDialog.Builder(Main2Activity.this).create();
                                        alertDialog.setTitle("Leave us a feedback");
                                        alertDialog.setMessage("Leave us a 5 stars review to unlock more bacground. We promised to make the app even better with each update");
                                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        String appPackageName = getPackageName();
                                                        Log.d("pesan", "test=" + appPackageName);
                                                        try {
                                                            // Opens the store app's page for this package. If no
                                                            // app handles the market scheme, the play.google.com
                                                            // web page is opened instead.
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                        }
                                                        // Storing 1 stops later onCreate calls from applying
                                                        // the remote value. Setting 0.0 on LogoApplication
                                                        // makes positions 6 to 11 open at once for the rest
                                                        // of this process, as the 0.0 branch above shows.
                                                        // Both happen whether or not a review is left.
                                                        prefs.edit().putInt("com.brivovia.invite.prompt", 1).apply();
                                                        ((LogoApplication) getApplication()).setShowingPromt(0.0);
                                                    }
                                                });
                                        // The buttons exist only once the dialog is shown, so
                                        // their colors are set here instead of right after
                                        // setButton.
                                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface arg0) {
                                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                            }
                                        });
                                        alertDialog.show();

                                    } else {
                                        // Request code 10001 makes onActivityResult redraw the
                                        // grid when SalesActivity returns RESULT_OK. Every locked
                                        // position sends the same INT_I_NEED value of 6.
                                        Intent i = new Intent(Main2Activity.this, SalesActivity.class);
                                        i.putExtra("INT_I_NEED",6);
                                        startActivityForResult(i, 10001);
                                    }
                                } else {
                                    // Unlocked path: positions 1 to 5, or any position once
                                    // bacground_v1 is set. Entries that are not ImageItem are
                                    // ignored.
                                    if (customList.get(position) instanceof ImageItem) {
                                        String url = "file:///android_asset/" + ((ImageItem) customList.get(position)).getImage();
                                        Intent i = new Intent(Main2Activity.this, CropActivity.class);
                                        i.putExtra("STRING_I_NEED", url);
                                        startActivity(i);
                                    }
                                }



                        }
                    }
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // The starting folder comes from the STRING_I_NEED extra, on recreation too. With a null
        // extras bundle it is null.
        String folderPath="";
        Bundle extras = getIntent().getExtras();
        if(extras == null) {
            folderPath= null;
        } else {
            folderPath= extras.getString("STRING_I_NEED");
        }
        // The start screen is a picture grid, so clicks are read at level 2 and the gallery button
        // stays hidden.
        Tingkat=2;
        tvGallery.setVisibility(View.INVISIBLE);
        listPictures(folderPath);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


            }
        }, 5000);
        // The grid is already listed above, so the permission request does not hold the screen
        // back.
        if (isStoragePermissionGranted()) {
            Log.d("pesan", "mulai=");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }

        checkInApp();
    }



    /**
     * dispose can throw while an async billing call is running. The helper is set to null in every
     * case, so a pending inventory callback returns early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }

    /**
     * Redraws the current list without re-reading assets, so changed lock flags show on the cells
     * already listed.
     */
    private void updateUI() {
        customAdapter.notifyDataSetChanged();

    }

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
     * Creates the billing helper with the key from the base64_encoded string resource. Once setup
     * reports back, it asks Google Play for the user's purchases and for details of the seven
     * listed SKUs. Each owned SKU sets its matching static iapvar flag to true, and allproduct_v1
     * sets all of them. Flags are only raised here, never cleared.
     */
    private void checkInApp() {
        String base64EncodedPublicKey = getString(R.string.base64_encoded);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                // The inventory is queried after either outcome; a failed query result is then
                // ignored in the listener.
                if (!result.isSuccess()) {
                    // The in-app billing setup didn't work out.
                    Log.d("pesan", "In-app Billing setup failed ");
                } else {
                    Log.d("pesan", "In-app Billing is set up OK ");
                }
                Log.d("pesan", "Setup successful. Querying inventory.");


                try {
                    ArrayList<String> skuList = new ArrayList<String>();
                    skuList.add("com.brivovia.invitemaker.watermark_v1");
                    skuList.add("com.brivovia.invitemaker.overlay_v1");
                    skuList.add("com.brivovia.invitemaker.filter_v1");
                    skuList.add("com.brivovia.invitemaker.sticker_v1");
                    skuList.add("com.brivovia.invitemaker.background_v1");
                    skuList.add("com.brivovia.invitemaker.font_v1");
                    skuList.add("com.brivovia.invitemaker.allproduct_v1");
                    // onDestroy may have cleared the helper before setup finished.
                    if(null == mHelper) return;
                    // Queried only while the activity is started, as the static active flag
                    // records.
                    if(active)
                     mHelper.queryInventoryAsync(true, skuList, null, new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                            // Make sure we still have a reference to mHelper; it is cleared
                            // when the user has left this screen.
                            if (mHelper == null || result.isFailure()) {
                                return;
                            }
                          boolean consume=false;
                            if(inv.hasPurchase("com.brivovia.invitemaker.watermark_v1")){
                                Log.d("pesan","bayar="+ "com.brivovia.invitemaker.watermark_v1");
                                iapvar.watermark_v1=true;
                            }
                            if(inv.hasPurchase("com.brivovia.invitemaker.overlay_v1")){
                                Log.d("pesan","bayar="+ "com.brivovia.invitemaker.overlay_v1");
                                iapvar.overlay_v1=true;
                            }
                            if(inv.hasPurchase("com.brivovia.invitemaker.filter_v1")){
                                Log.d("pesan","bayar="+ "com.brivovia.invitemaker.filter_v1");
                                iapvar.filter_v1=true;
                            }
                            if(inv.hasPurchase("com.brivovia.invitemaker.background_v1")){
                                Log.d("pesan","bayar="+ iapvar.bacground_v1);
                                iapvar.bacground_v1=true;
                            }
                            if(inv.hasPurchase("com.brivovia.invitemaker.sticker_v1")){
                                Log.d("pesan","bayar="+ iapvar.sticker_v1);
                                iapvar.sticker_v1=true;
                            }
                            if(inv.hasPurchase("com.brivovia.invitemaker.font_v1")){
                                Log.d("pesan","bayar="+ "com.brivovia.invitemaker.font_v1");
                                iapvar.font_v1=true;
                            }
                            // The bundle SKU raises every per-product flag, so any later check for
                            // a single flag passes for bundle owners.
                            if(inv.hasPurchase("com.brivovia.invitemaker.allproduct_v1")){
                                iapvar.watermark_v1=true;
                                iapvar.overlay_v1=true;
                                iapvar.filter_v1=true;
                                iapvar.allproduct_v1=true;
                                iapvar.sticker_v1=true;
                                iapvar.bacground_v1=true;
                                iapvar.font_v1=true;
                                Log.d("pesan","bayar="+ "com.brivovia.invitemaker.allproduct_v1");
                            }
                            Log.d("pesan", "sudah cek semua pur=" + inv.getAllPurchases().size());
                            Log.d("pesan", "sudah cek semua det=" + inv.mSkuMap.size());
                            // The ad and the redraw touch views, so they run on the main thread
                            // whichever thread delivers this callback. Owners of allproduct_v1 get
                            // neither the banner nor a redraw here.
                            Main2Activity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(!iapvar.allproduct_v1){
                                        bannerIklan();
                                        updateUI();
                                    }
                                }
                            });

                            if(consume){
                                if(inv.hasPurchase("com.brivovia.invitemaker.filter_v1"))
                                    try {
                                        mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.filter_v1"), new IabHelper.OnConsumeFinishedListener() {
                                            @Override
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                Log.d("pesan", "consume finished");
                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {

                                    }

                                if(inv.hasPurchase("com.brivovia.invitemaker.watermark_v1"))
                                    try {
                                        mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.watermark_v1"), new IabHelper.OnConsumeFinishedListener() {
                                            @Override
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                Log.d("pesan", "consume finished");
                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {

                                    }

                                if(inv.hasPurchase("com.brivovia.invitemaker.overlay_v1"))
                                    try {
                                        mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.overlay_v1"), new IabHelper.OnConsumeFinishedListener() {
                                            @Override
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                Log.d("pesan", "consume finished");
                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {

                                    }
                                if(inv.hasPurchase("com.brivovia.invitemaker.background_v1"))
                                    try {
                                        mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.background_v1"), new IabHelper.OnConsumeFinishedListener() {
                                            @Override
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                Log.d("pesan", "consume finished");
                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {

                                    }
                                if(inv.hasPurchase("com.brivovia.invitemaker.sticker_v1"))
                                    try {
                                        mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.sticker_v1"), new IabHelper.OnConsumeFinishedListener() {
                                            @Override
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                Log.d("pesan", "consume finished");
                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {

                                    }
                                if(inv.hasPurchase("com.brivovia.invitemaker.font_v1"))
                                    try {
                                        mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.font_v1"), new IabHelper.OnConsumeFinishedListener() {
                                            @Override
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                Log.d("pesan", "consume finished");
                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {

                                    }
                                if(inv.hasPurchase("com.brivovia.invitemaker.allproduct_v1"))
                                    try {
                                        mHelper.consumeAsync(inv.getPurchase("com.brivovia.invitemaker.allproduct_v1"), new IabHelper.OnConsumeFinishedListener() {
                                            @Override
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                Log.d("pesan", "consume finished");
                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {

                                    }
                            }
                        }
                    });

                } catch (IabHelper.IabAsyncInProgressException e) {
                }
            }
        });
    }

    /**
     * Initializes Mobile Ads with the ID from the app_unit_id resource, then loads a default
     * request into the adView from the layout. It runs each time the inventory query finishes for
     * a user without allproduct_v1.
     */
    private void bannerIklan(){
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_unit_id));

        // Gets the ad view defined in the layout.
        AdView mAdView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Before API 23 (M) the permission comes with installation, so only newer versions check it at
     * run time.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    /**
     * Shows the asset folders under Texture in a two-column grid, where view type 1 spans both
     * columns and type 2 takes one. Each folder becomes an ImageItem2 whose thumbnail is the file
     * named after the folder plus _0.jpg: folder A gives Texture/A/A_0.jpg. Its title is the bare
     * folder name, which the level-1 click turns back into a path.
     */
    private void listFolders() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize (int position){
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
        customRecyclerView.setLayoutManager(mLayoutManager);
        // Cleared, and the header is re-added before any entry, so folder k always lands at
        // position k+1.
        customList.clear();
        customList.add("image");
        String path="Texture";
        String[] list ={};

        try {
            list = this.getAssets().list(path);
        } catch (IOException e) {
        }

        // Each entry is added. A read failure keeps the empty default, leaving just the header.
        if (list.length > 0) {
            for(int k=0; k<list.length;k++){
                String itemPath=path+"/"+list[k];
                customList.add(new ImageItem2(itemPath+"/"+list[k]+"_0.jpg",list[k] ));
                Log.d("pesan",k+", nama="+ itemPath);
            }
        }

        customAdapter.notifyDataSetChanged();
    }

    /**
     * Lists every file in the given asset folder in a three-column grid, where view type 1 takes a
     * full row and type 0 one cell. File k becomes an ImageItem with its full asset path and the
     * label Image#k, at position k+1. For example, the third file b.jpg in Texture/A becomes
     * Texture/A/b.jpg, labelled Image#2, at position 3.
     */
    private void listPictures(String path) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize (int position){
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
        customList.clear();
        // Header first, so file k sits at position k+1, the offset the lock rule of positions 6
        // and up counts from.
        customList.add("image");
        String[] list ={};

        try {
            list = this.getAssets().list(path);


        } catch (IOException e) {
        }
        // As in listFolders, an empty or unreadable folder shows only the header.
        if (list.length > 0) {
            for(int k=0; k<list.length;k++){
                String itemPath=path+"/"+list[k];
                customList.add(new ImageItem(itemPath, "Image#"+k ));
                Log.d("pesan",k+", nama="+ itemPath);
            }
        }
        customAdapter.notifyDataSetChanged();
    }
}
