/*
 * Holds the outcome of one inventory query as two maps keyed by SKU, one for product details and
 * one for verified purchases. Only IabHelper's query fills them, through the package-private
 * adders. Each map holds at most one entry per SKU, so a later entry replaces an earlier one.
 */
package com.brivovia.invitemaker.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query found: the verified purchases and the details of the products asked for, by SKU.
 */
public class Inventory {
    public Map<String, SkuDetails> mSkuMap = new HashMap<>();
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    /**
     * Returns a new list each call, so changing it leaves the inventory alone; the order follows
     * the HashMap's and is unspecified.
     */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
