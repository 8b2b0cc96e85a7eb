/*
 * Parses the JSON that the billing service reports for one purchase into its order id, package
 * name, SKU, purchase state and token. The raw JSON and its signature are kept alongside these
 * values.
 */
package com.daldavio.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase, as the billing service reports it: its JSON and the signature of that JSON.
 */
public class Purchase {
    String mOrderId;
    String mPackageName;
    String mSku;
    int mPurchaseState;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        // Throws JSONException when the text is not a JSON object. After that point, the opt
        // getters give an empty string or 0 for any missing key instead of failing.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        // The SKU comes from the productId key, and Inventory keys purchases by this value.
        mSku = o.optString("productId");
        mPurchaseState = o.optInt("purchaseState");
        // This token is what consumeAsync sends to consume the purchase.
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
