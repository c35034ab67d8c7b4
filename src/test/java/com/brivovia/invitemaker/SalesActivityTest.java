/*
 * Robolectric tests of the sales screen, which reads its kind from the INT_I_NEED extra. Kinds 0
 * to 6 each show their own title, description and buy label. Prices come from products listed with
 * PlayStore.listProduct and reach the labels asynchronously. Buy buttons start the store's buy
 * intent sender under request code 10001. A purchase whose signature fails verification sets no
 * iapvar flag and leaves the screen open.
 */
package com.brivovia.invitemaker;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.PlayStore;
import com.brivovia.invitemaker.iap.iapvar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesActivityTest extends AppScreens {

    ActivityController<SalesActivity> sales(int kind) {
        // setup() takes the screen through create, start, resume and visible, so its views are
        // ready to read.
        return Robolectric.buildActivity(SalesActivity.class,
                new Intent(app, SalesActivity.class).putExtra("INT_I_NEED", kind)).setup();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The sales screen for backgrounds once the store has answered the price query. */
    SalesActivity backgroundsPriced() throws InterruptedException {
        PlayStore.listProduct(iapvar.BACKGROUND_SKU, "$0.99");
        PlayStore.listProduct(iapvar.ALLPRODUCT_SKU, "$2.99");
        SalesActivity sales = sales(6).get();
        // The price query answers asynchronously, so the test idles until the buy-all label shows
        // a price; kind 6 is the backgrounds pack.
        idleUntil(() -> text(sales, R.id.tv_buyall).contains("$"));
        return sales;
    }

    @Test
    public void eachKindShowsItsTitleDescriptionAndBuyLabel() {
        // The row index is the kind value, and each title has to appear in the two title views and
        // on the buy button.
        String[][] kinds = {
                {"Unlock Premium Filters", "Over 20+ Professionally Designed Premium Filters"},
                {"Unlock Premium Fonts", "Over 20+ Professionally Premium Fonts"},
                {"Unlock Premium Stickers", "Over 20+ Professionally Premium Stickers"},
                {"Remove Watermark", "Remove watermark forever with this pack"},
                {"Unlock Premium Logos", "Over 20+ Professionally Premium Logos"},
                {"Unlock Premium Overlays", "Over 20+ Professionally Premium Overlays"},
                {"Unlock Premium Backgrounds", "Over 20+ Professionally Premium Backgrounds"}};
        for (int kind = 0; kind < kinds.length; kind++) {
            SalesActivity sales = sales(kind).get();
            assertEquals(kinds[kind][0], text(sales, R.id.tv_title));
            assertEquals(kinds[kind][0], text(sales, R.id.tv_title2));
            assertEquals(kinds[kind][1], text(sales, R.id.tv_descrip));
            assertEquals(kinds[kind][0], text(sales, R.id.tv_buy));
        }
    }

    @Test
    public void pricesShowOnceTheStoreListsTheProducts() throws Exception {
        SalesActivity sales = backgroundsPriced();

        // Once a price arrives, the buy label becomes the title followed by " for " and the price.
        assertEquals("Unlock Premium Backgrounds for $0.99", text(sales, R.id.tv_buy));
        assertEquals("Unlock All Feature for $2.99", text(sales, R.id.tv_buyall));
    }

    @Test
    public void buyAndBuyAllOpenTheStoreBuyScreenAndOnlyAVerifiedPurchaseCounts() throws Exception {
        SalesActivity sales = backgroundsPriced();

        sales.findViewById(R.id.ll_buy).performClick();
        // The buy click goes through startIntentSenderForResult, and the intent it starts carries
        // the product id as "sku".
        ShadowActivity.IntentSenderRequest buy = shadowOf(sales).getLastIntentSenderRequest();
        assertEquals(10001, buy.requestCode);
        assertEquals(iapvar.BACKGROUND_SKU, shadowOf(app).getNextStartedActivity().getStringExtra("sku"));
        // A cancelled purchase with no data must leave the screen open.
        sales.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertFalse(sales.isFinishing());

        sales.findViewById(R.id.ll_buyall).performClick();
        assertEquals(iapvar.ALLPRODUCT_SKU, shadowOf(app).getNextStartedActivity().getStringExtra("sku"));
        // These extras copy the store's answer, but the signature is expected to fail
        // verification, so neither flag is set and the screen stays.
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + iapvar.ALLPRODUCT_SKU + "\",\"purchaseToken\":\"t2\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        sales.onActivityResult(10001, Activity.RESULT_OK, answer);
        assertFalse(iapvar.allproduct_v1);
        assertFalse(iapvar.bacground_v1);
        assertFalse(sales.isFinishing());
    }

    @Test
    public void withoutTheBillingServiceBuyFailsAndTheScreenStays() {
        // Binding for the billing action now fails, so no buy request can reach the store.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        SalesActivity sales = sales(6).get();

        sales.findViewById(R.id.ll_buy).performClick();
        assertNull(shadowOf(sales).getLastIntentSenderRequest());
        assertFalse(sales.isFinishing());
    }

    @Test
    public void recreatedSalesScreenKeepsItsKind() {
        ActivityController<SalesActivity> controller = sales(6);
        controller.recreate();

        // Kind 6 survives the rebuild, so the backgrounds title shows again.
        assertEquals("Unlock Premium Backgrounds", text(controller.get(), R.id.tv_title));
    }
}
