// Stand-in for the Play Store's billing service, which can't run here. It supports in-app
// billing, owns nothing and lists no products; only a test's own call (listProduct, own) adds a
// product with a price or an owned purchase. It gives a buy-screen Intent for a product and
// accepts a consume.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStore implements IInAppBillingService {
    static final PlayStore INSTANCE = new PlayStore();
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final Map<String, String> prices = new LinkedHashMap<>();
    private final ArrayList<String> ownedData = new ArrayList<>();
    private final ArrayList<String> ownedSignatures = new ArrayList<>();

    /** Lists a product with its price (a test's call). */
    public static synchronized void listProduct(String sku, String price) {
        INSTANCE.prices.put(sku, price);
    }

    /** Gives the app an owned purchase, as the store's JSON with its signature (a test's call). */
    public static synchronized void own(String purchaseData, String signature) {
        INSTANCE.ownedData.add(purchaseData);
        INSTANCE.ownedSignatures.add(signature);
    }

    /** Back to a store that owns nothing and lists nothing (a test's call). */
    public static synchronized void reset() {
        INSTANCE.prices.clear();
        INSTANCE.ownedData.clear();
        INSTANCE.ownedSignatures.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", prices.get(sku)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0,
                buyScreen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedData));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (int i = 0; i < ownedData.size(); i++) {
            try {
                if (new JSONObject(ownedData.get(i)).optString("purchaseToken").equals(purchaseToken)) {
                    ownedData.remove(i);
                    ownedSignatures.remove(i);
                    return 0;
                }
            } catch (JSONException e) {
                // not the store's JSON: not this purchase
            }
        }
        return 8; // the store's "item not owned"
    }
}
