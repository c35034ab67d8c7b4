/*
 * Wraps the Play Store billing service behind callbacks. startSetup must connect first, and
 * mService stays null until billing is confirmed. The inventory query and consume run on new
 * threads. The purchase flow hands off to the store's screen, and handleActivityResult finishes
 * it. A single async flag, checked under the object's lock, lets only one of these run at a time.
 * Background results reach their listeners through a main-looper Handler. Purchases reported by
 * the store count only after verifyPurchase accepts their signature.
 */
package com.brivovia.invitemaker.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (version 3): setup, the inventory query and
 * consumes off the main thread with their answers posted back to it, and the purchase flow. A
 * purchase counts only when its signature verifies against the app's RSA public key.
 */
public class IabHelper {
    /**
     * Store response codes are passed through unchanged. The helper's own codes are negative, so
     * the two never share a value.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private Context mContext;
    private String mSignatureBase64;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Bound to the main looper, so listeners called from the worker threads run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These are set by flagStartAsync and cleared by flagEndAsync. mAsyncOperation only names the
     * running call for exception messages.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";
    /**
     * Set only while the buy screen is open. A non-null mPurchaseListener means a purchase is
     * waiting for handleActivityResult.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Thrown when an async call, or dispose, comes while another async call is still running.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the service binding doesn't hold on to the calling
        // activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds to the billing service; the listener hears, once it is connected, whether in-app
     * billing is supported, or at once that the service can't be bound.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IInAppBillingService billing = IInAppBillingService.Stub.asInterface(service);
                try {
                    int response = billing.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "In-app billing is not supported."));
                        return;
                    }
                    // mService is assigned only after billing is confirmed supported. Otherwise it
                    // stays null, so queryPurchases reports code 3 and launchPurchaseFlow reports
                    // that billing is not set up.
                    mService = billing;
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception during setup."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, later queries report the service unavailable until setup
                // runs again.
                mService = null;
            }
        };
        // The package is set explicitly because service intents must be explicit on current
        // Android releases.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // When binding fails, the listener hears code 3 at once, still inside startSetup, and no
        // connection is kept to unbind later.
        if (!mContext.bindService(bind, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable."));
        }
    }

    /**
     * Refuses while an async call runs. Clearing mPurchaseListener makes a later
     * handleActivityResult return false.
     */
    public void dispose() throws IabAsyncInProgressException {
        synchronized (this) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose while " + mAsyncOperation + " is in progress.");
            }
        }
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Reads the owned purchases, keeping those whose signature verifies, and, when asked, the
     * details of moreItemSkus, off the main thread; the listener hears on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // The flag is set on the caller's thread before the worker starts, so a second call throws
        // at once.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                int response;
                try {
                    response = queryPurchases(inv);
                    // Product details are asked for only after the owned purchases were read
                    // successfully.
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails && moreItemSkus != null) {
                        response = querySkuDetails(inv, moreItemSkus);
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                } catch (JSONException e) {
                    response = IABHELPER_BAD_RESPONSE;
                }
                // Every outcome reaches the listener with the inventory filled as far as the query
                // got. For example, a JSON error on the third purchase gives -1002 with the first
                // two verified purchases kept.
                final IabResult result = new IabResult(response, "Inventory refresh");
                // The flag is cleared before posting, so the listener can start another async call
                // from its callback.
                flagEndAsync();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inv);
                    }
                });
            }
        }).start();
    }

    private int queryPurchases(Inventory inv) throws RemoteException, JSONException {
        if (mService == null) {
            return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        // The lists are read before the code is checked but are used only when the code is OK.
        int response = owned.getInt(RESPONSE_CODE);
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        if (data == null || signatures == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        // Data and signatures are paired by index. A purchase whose signature fails is skipped
        // silently rather than failing the query.
        for (int i = 0; i < data.size(); i++) {
            if (verifyPurchase(data.get(i), signatures.get(i))) {
                // Purchases are keyed by SKU, so a later entry for the same SKU replaces an
                // earlier one.
                inv.addPurchase(new Purchase(data.get(i)));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inv, List<String> skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // Copied into an ArrayList because the Bundle stores only that type.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle answer = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = answer.getInt(RESPONSE_CODE);
        ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        if (details == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        for (String json : details) {
            inv.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Asks the store for its buy screen and starts it for result; handleActivityResult takes the
     * answer to the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // With no service, the listener hears code 3 at once and the async flag is never set.
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        // The flag is set before the remote call. Every failure below clears it, while success
        // leaves it set until handleActivityResult.
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buy.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent buyScreen = buy.getParcelable("BUY_INTENT");
                // The request code and listener are stored before the screen starts, so the result
                // can be matched to this purchase.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(buyScreen.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response, "Unable to buy " + sku);
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the buy screen's intent.");
        } catch (RemoteException e) {
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting the purchase flow.");
        }
        // All failure paths meet here. The flag and listener are cleared before the callback, so
        // the listener may retry straight away.
        flagEndAsync();
        mPurchaseListener = null;
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Takes the buy screen's answer to the purchase listener: a cancel or an error code is a
     * failure, and so is purchase data whose signature doesn't verify.
     *
     * @return false when the result is not for the purchase flow
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no purchase pending, are left for the caller
        // to handle.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The pending state is cleared before the outcome is worked out, so each flow is answered
        // once. A repeated result with the same code returns false.
        mPurchaseListener = null;
        flagEndAsync();
        IabResult result;
        Purchase purchase = null;
        // The checks run in order: cancel, then missing data or any result other than OK, then a
        // non-zero RESPONSE_CODE extra (a missing extra counts as OK), then the signature, then
        // parsing.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (data == null || resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "No data or an unknown result from the buy screen.");
        } else if (data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(data.getIntExtra(RESPONSE_CODE, 0), "Problem purchasing item.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                try {
                    // Uses mService directly; there is no null check here as the query and
                    // purchase paths have.
                    response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                final IabResult result = new IabResult(response, "Consume of " + purchase.getSku());
                flagEndAsync();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * True only when the signature verifies against the app's RSA public key, SHA1withRSA over the
     * purchase data; with no key, every purchase is refused.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // An empty key, empty data or empty signature each refuse the purchase without trying to
        // verify.
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // getBytes uses the platform's default charset for the signed text.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Synchronized, so the check and the set are one step; two threads can't both start an
     * operation.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start " + operation + " while " + mAsyncOperation + " is in progress.");
        }
        mAsyncInProgress = true;
        mAsyncOperation = operation;
    }

    /**
     * Only the flag is cleared. The operation name stays, but it is read only while the flag is
     * set.
     */
    private synchronized void flagEndAsync() {
        mAsyncInProgress = false;
    }
}
