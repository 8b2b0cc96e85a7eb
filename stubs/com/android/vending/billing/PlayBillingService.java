/*
 * Stand-in for Google Play's billing service, written for this project. The host's service is not part of this
 * build; this one answers as for a user who pays nothing: billing is supported, nothing is owned, and a purchase
 * flow ends without payment. The start and the tests hand its binder to the app in the host's place.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class PlayBillingService extends Service {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : 3;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            return ownedPurchases();
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return buyIntent(packageName, sku);
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return consume(purchaseToken);
        }
    };

    /** Nothing is owned. */
    protected Bundle ownedPurchases() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    /** No payment is made: the flow ends as cancelled. */
    protected Bundle buyIntent(String packageName, String sku) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return bundle;
    }

    /** Nothing was bought, so nothing can be consumed. */
    protected int consume(String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
