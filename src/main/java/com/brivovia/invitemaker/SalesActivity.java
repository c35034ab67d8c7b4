/*
 * Shows a purchase screen for one premium pack, chosen by an integer extra, next to an
 * all-features pack, and runs Google Play in-app billing through IabHelper. onCreate reads
 * kindSales from the intent or the saved state, fills the fixed texts for that kind, wires the two
 * buy buttons and calls checkInApp. checkInApp sets up the helper and, once setup reports back,
 * queries the seven SKUs so it can put store prices into the button labels. A buy click starts a
 * purchase flow; its result comes back through onActivityResult to the helper, which calls
 * mPurchaseFinishedListener, and a successful purchase sets iapvar flags and closes the screen
 * with RESULT_OK. onDestroy disposes of the helper and sets it to null, and the billing listeners
 * check for that null before they do any work.
 */
package com.brivovia.invitemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.invitemaker.iap.iapvar;
import com.brivovia.invitemaker.util.IabHelper;
import com.brivovia.invitemaker.util.IabHelper.IabAsyncInProgressException;
import com.brivovia.invitemaker.util.IabResult;
import com.brivovia.invitemaker.util.Inventory;
import com.brivovia.invitemaker.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class SalesActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity. It is true only between onStart
     * and onStop, and the setup callback reads it to skip the inventory query once the screen is
     * no longer started.
     */
    static boolean active = false;

    TextView tvTitle = null;
    TextView tvTitle2 = null;
    TextView tvDescription = null;
    TextView tvBuy = null;
    TextView tvBuyAll;
    LinearLayout llBuy = null;
    LinearLayout llBuyall = null;
    /**
     * Picks the pack for the texts below: 0 filters, 1 fonts, 2 stickers, 3 watermark, 4 logos, 5
     * overlays, 6 backgrounds. It is -1 when the intent has no extras, and then none of the kind
     * branches run.
     */
    int kindSales = -1;

    /**
     * Created in checkInApp and set to null in onDestroy. Each billing listener tests it for null,
     * so a reply that arrives after the activity is destroyed is ignored.
     */
    IabHelper mHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);

        //setup fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tvTitle = findViewById(R.id.tv_title);
        tvTitle2 = findViewById(R.id.tv_title2);
        tvDescription = findViewById(R.id.tv_descrip);
        tvBuy = findViewById(R.id.tv_buy);
        tvBuyAll = findViewById(R.id.tv_buyall);
        llBuy = findViewById(R.id.ll_buy);
        llBuyall = findViewById(R.id.ll_buyall);


        // A null savedInstanceState means a fresh launch, so the kind comes from the launching
        // intent; after recreation it comes from the value that onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                kindSales= -1;
            } else {
                // getInt returns 0 when the key is missing, so an intent that has extras but no
                // INT_I_NEED opens the filter pack.
                kindSales= extras.getInt("INT_I_NEED");
            }
        } else {
            // onSaveInstanceState stores the value with putInt, so the object read back here is an
            // Integer and is unboxed into kindSales.
            kindSales= (Integer) savedInstanceState.getSerializable("INT_I_NEED");
        }

        Log.d("pesan", "jenis=" +kindSales);

        // The all-features button launches the allproduct_v1 SKU whatever kindSales holds.
        llBuyall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every flow launched here uses request code 10001. onActivityResult hands
                    // that code to mHelper, which finishes the flow and calls
                    // mPurchaseFinishedListener.
                    mHelper.launchPurchaseFlow(SalesActivity.this,"com.brivovia.invitemaker.allproduct_v1",
                            10001, mPurchaseFinishedListener, "mypurchasetoken");
                } catch (IabAsyncInProgressException e) {
                    // Thrown when another billing operation, such as the inventory query, is still
                    // running; the click is then dropped.
                    e.printStackTrace();
                }
            }
        });

        llBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("pesan", "Clicked...");
                try {

                    // Each kindSales value below maps to exactly one single-pack SKU. A value with
                    // no branch here makes the click only log.
                    if (kindSales == 0) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.invitemaker.filter_v1",
                                10001, mPurchaseFinishedListener, "mypurchasetoken");
                    } else if (kindSales == 1) {

                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.invitemaker.font_v1",
                                10001, mPurchaseFinishedListener, "mypurchasetoken");

                    } else if (kindSales == 2) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.invitemaker.sticker_v1",
                                10001, mPurchaseFinishedListener, "mypurchasetoken");
                    } else if (kindSales == 3) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.invitemaker.watermark_v1",
                                10001, mPurchaseFinishedListener, "mypurchasetoken");
                    } else if (kindSales == 5) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.invitemaker.overlay_v1",
                                10001, mPurchaseFinishedListener, "mypurchasetoken");
                    }  else if (kindSales == 6) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.invitemaker.background_v1",
                                10001, mPurchaseFinishedListener, "mypurchasetoken");
                    }

                } catch (IabAsyncInProgressException e) {
                    // Raised while the setup or inventory query is still in progress; nothing is
                    // launched and the screen stays as it is.
                    Log.d("pesan", "Error launching purchase flow. Another async operation in progress.");
                }
            }
        });


        // Sets the starting texts at once, with both titles getting kata1. kata3 on the buy button
        // is later replaced with a priced label if the query returns details for the matching SKU.
        // For kindSales 2, the title reads Unlock Premium Stickers, and with a store price of
        // $0.99 the button later reads Unlock Premium Stickers for $0.99.
        if (kindSales == 0) {
            String kata1 = "Unlock Premium Filters";
            String kata2 = "Over 20+ Professionally Designed Premium Filters";
            String kata3 = "Unlock Premium Filters";

            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);

        } else if (kindSales == 1) {
            String kata1 = "Unlock Premium Fonts";
            String kata2 = "Over 20+ Professionally Premium Fonts";
            String kata3 = "Unlock Premium Fonts";

            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        } else if (kindSales == 2) {
            String kata1 = "Unlock Premium Stickers";
            String kata2 = "Over 20+ Professionally Premium Stickers";
            String kata3 = "Unlock Premium Stickers";

            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        } else if (kindSales == 3) {
            String kata1 = "Remove Watermark";
            String kata2 = "Remove watermark forever with this pack";
            String kata3 = "Remove Watermark";

            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        } else if (kindSales == 4) {
            String kata1 = "Unlock Premium Logos";
            String kata2 = "Over 20+ Professionally Premium Logos";
            String kata3 = "Unlock Premium Logos";

            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        } else if (kindSales == 5) {
            String kata1 = "Unlock Premium Overlays";
            String kata2 = "Over 20+ Professionally Premium Overlays";
            String kata3 = "Unlock Premium Overlays";

            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        } else if (kindSales == 6) {
            String kata1 = "Unlock Premium Backgrounds";
            String kata2 = "Over 20+ Professionally Premium Backgrounds";
            String kata3 = "Unlock Premium Backgrounds";

            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        }

        // Called last, after kindSales and the views are set, because the inventory callback reads
        // both.
        checkInApp();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chosen kind across recreation, such as a rotation, so the texts and the buy
        // button stay on the same pack.
        outState.putInt("INT_I_NEED", kindSales);
    }

    @Override
    public void onStart() {
        super.onStart();

        SalesActivity.active = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        SalesActivity.active = false;
    }

    private void checkInApp() {
        // The public key comes from a string resource and is passed to IabHelper together with
        // this activity.
        String base64EncodedPublicKey = getString(R.string.base64_encoded);

        mHelper = new IabHelper(SalesActivity.this, base64EncodedPublicKey);


        // Setup is asynchronous, so everything that follows, including the inventory query, runs
        // inside the finished callback rather than in onCreate.
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           // Both outcomes are only logged and then fall through
                                           // to the query below.
                                           if (!result.isSuccess()) {
                                               Log.d("pesan", "In-app Billing setup failed: " + result);


                                           } else {
                                               Log.d("pesan", "In-app Billing is set up OK =" + result.getMessage());

                                           }

                                           Log.d("pesan", "Setup successful. Querying inventory.");
                                           try {

                                               // All seven SKUs go into one query, so a single
                                               // reply carries the prices for the current pack and
                                               // for the all-features pack.
                                               List<String> items = new ArrayList<>();
                                               items.add("com.brivovia.invitemaker.filter_v1");
                                               items.add("com.brivovia.invitemaker.font_v1");
                                               items.add("com.brivovia.invitemaker.sticker_v1");
                                               items.add("com.brivovia.invitemaker.watermark_v1");
                                               items.add("com.brivovia.invitemaker.overlay_v1");
                                               items.add("com.brivovia.invitemaker.background_v1");
                                               items.add("com.brivovia.invitemaker.allproduct_v1");

                                               if (mHelper == null) return;

                                               // Skips the query when onStop has run since onStart,
                                               // so labels are not rebuilt for a screen that is not
                                               // started.
                                               if (SalesActivity.active == false) return;

                                               // The true flag asks for SKU details, including
                                               // prices, along with owned purchases. The null
                                               // argument is the subscription SKU list, and no
                                               // subscriptions are queried.
                                               mHelper.queryInventoryAsync(true, items, null,
                                                       new IabHelper.QueryInventoryFinishedListener() {
                                                           @Override
                                                           public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                                               // Have we been disposed of in the meantime? If so, quit.
                                                               if (mHelper == null) return;

                                                               // Is it a failure?
                                                               if (result.isFailure()) {
                                                                   return;
                                                               }

                                                               // Both strings stay empty unless the inventory holds
                                                               // details for the SKU of the current kind; in that
                                                               // case kata is the label text with the store price
                                                               // appended.
                                                               String kata = "";
                                                               String harga = "";

                                                               if (kindSales == 0) {

                                                                   if (inv.hasDetails("com.brivovia.invitemaker.filter_v1")) {
                                                                       harga = inv.getSkuDetails("com.brivovia.invitemaker.filter_v1").getPrice();
                                                                       kata = "Unlock Premium Filters for " + harga ;
                                                                   }

                                                               } else if (kindSales == 1) {

                                                                   if (inv.hasDetails("com.brivovia.invitemaker.font_v1")) {
                                                                       harga = inv.getSkuDetails("com.brivovia.invitemaker.font_v1").getPrice();
                                                                       kata = "Unlock Premium Fonts for " + harga;
                                                                   }

                                                               } else if (kindSales == 2) {

                                                                   if (inv.hasDetails("com.brivovia.invitemaker.sticker_v1")) {
                                                                       harga = inv.getSkuDetails("com.brivovia.invitemaker.sticker_v1").getPrice();
                                                                       kata = "Unlock Premium Stickers for " + harga;
                                                                   }
                                                               } else if (kindSales == 3) {

                                                                   if (inv.hasDetails("com.brivovia.invitemaker.watermark_v1")) {
                                                                       harga = inv.getSkuDetails("com.brivovia.invitemaker.watermark_v1").getPrice();
                                                                       kata = "Remove Watermark for " + harga;
                                                                   }
                                                               }  else if (kindSales == 5) {

                                                                   if (inv.hasDetails("com.brivovia.invitemaker.overlay_v1")) {
                                                                       harga = inv.getSkuDetails("com.brivovia.invitemaker.overlay_v1").getPrice();
                                                                       kata = "Unlock Premium Overlays for " + harga;
                                                                   }
                                                               } else if (kindSales == 6) {

                                                                   if (inv.hasDetails("com.brivovia.invitemaker.background_v1")) {
                                                                       harga = inv.getSkuDetails("com.brivovia.invitemaker.background_v1").getPrice();
                                                                       kata = "Unlock Premium Backgrounds for " + harga;
                                                                   }
                                                               }


                                                               String kata2 = "";
                                                               String harga2 = "";
                                                               // The all-features price is fetched whatever
                                                               // kindSales holds, because its button is always on
                                                               // screen.
                                                               if (inv.hasDetails("com.brivovia.invitemaker.allproduct_v1")) {
                                                                   harga2 = inv.getSkuDetails("com.brivovia.invitemaker.allproduct_v1").getPrice();
                                                                   kata2 = "Unlock All Feature for " + harga2;
                                                               }

                                                               // A length above 1 means a priced label was built;
                                                               // otherwise the text set in onCreate stays.
                                                               if (kata.length() > 1 ) {
                                                                   tvBuy.setText(kata);
                                                               }

                                                               // This tests the price instead of kata2. If no
                                                               // details came back, harga2 stays empty and tvBuyAll
                                                               // keeps its layout text.
                                                               if (harga2.length() > 1) {
                                                                   tvBuyAll.setText(kata2);
                                                               }
                                                               // Logs how many SKU entries the inventory holds,
                                                               // read straight from its mSkuMap field.
                                                               Log.d("pesan", "sudah cek semua pur=" + inv.mSkuMap.size());
                                                           }
                                                       });
                                           } catch (IabAsyncInProgressException e) {

                                           }
                                       }
                                   });
    }

    /**
     * Called by mHelper after onActivityResult passes in a purchase result with request code
     * 10001.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {

            Log.d("pesan", "Sebelum Keluarrrrrrrrr");
            if (mHelper == null) return;

            // On failure, including a purchase the user cancelled, no flag changes and the screen
            // stays open so the user can try again.
            if (result.isFailure()) {

                return;
            } else {

                // Each single-pack SKU sets only its own iapvar flag. The checks are separate ifs,
                // but a purchase carries one SKU, so at most one of them matches.
                if (purchase.getSku().equals("com.brivovia.invitemaker.filter_v1")) {
                    Log.d("pesan", "bayar=" + "com.brivovia.invitemaker.filter_v1");
                    iapvar.filter_v1  = true;

                }

                if (purchase.getSku().equals("com.brivovia.invitemaker.font_v1")) {
                    Log.d("pesan", "bayar=" + "com.brivovia.invitemaker.font_v1");
                    iapvar.font_v1  = true;
                }

                if (purchase.getSku().equals("com.brivovia.invitemaker.sticker_v1")) {
                    Log.d("pesan", "bayar=" + "com.brivovia.invitemaker.sticker_v1");
                    iapvar.sticker_v1  = true;
                }

                if (purchase.getSku().equals("com.brivovia.invitemaker.watermark_v1")) {
                    Log.d("pesan", "bayar=" + "com.brivovia.invitemaker.watermark_v1");
                    iapvar.watermark_v1  = true;
                }

                if (purchase.getSku().equals("com.brivovia.invitemaker.overlay_v1")) {
                    Log.d("pesan", "bayar=" + "com.brivovia.invitemaker.overlay_v1");
                    iapvar.overlay_v1  = true;
                }

                if (purchase.getSku().equals("com.brivovia.invitemaker.background_v1")) {
                    Log.d("pesan", "bayar=" + "com.brivovia.invitemaker.background_v1");
                    iapvar.bacground_v1  = true;
                }

                // The all-features SKU sets every pack flag plus allproduct_v1, so code that
                // checks any one pack flag sees it as unlocked.
                if (purchase.getSku().equals("com.brivovia.invitemaker.allproduct_v1")) {


                    iapvar.filter_v1  = true;
                    iapvar.font_v1  = true;
                    iapvar.sticker_v1  = true;
                    iapvar.watermark_v1  = true;
                    iapvar.overlay_v1  = true;
                    iapvar.bacground_v1  = true;
                    iapvar.allproduct_v1  = true;
                    Log.d("pesan", "bayar=" + "com.brivovia.invitemaker.allproduct_v1");
                }


                Log.d("pesan", "Keluarrrrrrrrr");
                Intent returnIntent = new Intent();

                // Every successful purchase returns RESULT_OK with an empty intent, so the caller
                // learns which pack was bought only from the iapvar flags.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose can throw while an async operation is still running; the exception is printed
        // and the field is still set to null below.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // The listeners test this null to stop work that arrives after destruction.
        mHelper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        Log.d("pesan","onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // handleActivityResult returns true when the result belongs to the purchase flow it
        // started and then calls the purchase listener; any other result goes to the superclass.
        if (!mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {

            Log.d("pesan", "onActivityResult handled by IABUtil.");
        }
    }
}
