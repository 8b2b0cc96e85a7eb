/*
 * Wraps Google Play's in-app billing service. startSetup binds to the service and stores its
 * interface in mService, which every later call uses, so setup has to finish first.
 * queryInventoryAsync and consumeAsync call the service on a new thread and post their result to
 * the main looper through mHandler. launchPurchaseFlow opens the store's buy screen and remembers
 * the request code and listener. handleActivityResult receives the activity result, matches that
 * code, clears the listener and reports either the parsed Purchase or a failure. Failures arrive
 * as IabResult values, with a negative helper code when the service gave none.
 */
package com.daldavio.util.billing;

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

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * In-app billing (version 3) over Google Play's billing service. Every listener is called on the main
 * thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * Codes 0 and 1 are billing service codes. The negative codes are made here for failures that
     * the service did not report itself.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    /**
     * Product type passed with every service call these methods make.
     */
    static final String ITEM_TYPE_INAPP = "inapp";

    Context mContext;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Tied to the main looper, so results that worker threads post reach their listeners on the
     * main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Request code of the pending purchase; handleActivityResult ignores results that carry any
     * other code.
     */
    int mRequestCode;
    /**
     * Listener of the pending purchase. It is null when no purchase is waiting, and it is set back
     * to null once its result is delivered.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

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
     * @param base64PublicKey the app's licence key; not kept: purchase signatures are not checked here,
     *                        the game server checks them when it credits a purchase.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // From this point the other methods can reach the service; onServiceDisconnected
                // sets it back to null.
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // Asks whether version 3 in-app billing is supported for this package. Any
                    // code other than 0 becomes a failed result that carries that code.
                    int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Billing v3 not supported");
                } catch (Exception e) {
                    // Any exception from the call, remote or not, is reported with the
                    // remote-exception code.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false, no connection is coming, so the listener is called right
        // here instead of from onServiceConnected.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled on the worker thread and handed to the listener only after the post, so
                // the listener sees the complete inventory.
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    // A null continuation token asks for the owned-items list from its start.
                    Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                    int response = owned.getInt("RESPONSE_CODE");
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        // The data and signature lists run in parallel: entry i in each describes
                        // the same purchase. A JSON error in any one entry jumps to the catch
                        // below and fails the whole query.
                        for (int i = 0; i < data.size(); i++) {
                            inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                        }
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                    } else {
                        // A non-zero service code passes through unchanged, and the inventory
                        // stays empty.
                        result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                    }
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
                }
                final IabResult finalResult = result;
                // Posting to mHandler moves the callback from the worker thread onto the main
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inv);
                    }
                });
            }
        }).start();
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            // The empty string is the developer payload sent with the buy request.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the screen opens so that handleActivityResult can match the result. A
            // second launch before that result replaces the first listener.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The outcome comes back later through the activity's onActivityResult under
            // requestCode, and not through this method.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (Exception e) {
            // Other exceptions, including a null mService before setup has finished, are reported
            // with the remote-exception code.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Hands the result of the purchase activity to the pending purchase's listener.
     *
     * @return whether the result belonged to the purchase flow
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or results that arrive when no purchase is pending,
        // are left for the caller to handle.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any callback runs, so each purchase result is delivered at most once.
        mPurchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra is read as 0, which means success.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Success needs all three: RESULT_OK from the activity, a response code of 0 and some
        // purchase JSON.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData, signature));
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancellation maps to code 1 whatever the response extra says. For example,
            // RESULT_CANCELED with response 0 still gives 1.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        } else {
            // Any other failure keeps the service's code. If the service said 0, for example
            // RESULT_OK with no purchase data, -1008 is used instead so the result never reads as
            // a success.
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_UNKNOWN_ERROR : response, "Purchase failed."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // The purchase is consumed by its token, which was parsed from the purchase
                    // JSON.
                    int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener gets back the same Purchase it passed in, together with the
                        // outcome.
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }
}
