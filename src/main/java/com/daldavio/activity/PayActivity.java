/*
 * Hosts the ShopPay fragment in a container layout and passes activity results on to the IabHelper
 * held by App. onCreate must inflate the layout and find the container before pushFragment runs,
 * because getFragmentContainerId reads the container's id.
 */
package com.daldavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.jalretra.base.BaseActivity;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.fragment.shop.ShopPay;
import com.daldavio.util.billing.IabHelper;

public class PayActivity extends BaseActivity {

    LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);

        mContainer = (LinearLayout) findViewById(R.id.activity_pay_container);


        pushFragment(ShopPay.class);
    }

    @Override
    protected int getFragmentContainerId() {
        return mContainer.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // If App holds no helper yet, results are not forwarded.
        IabHelper iabHelper = App.getInstance().getIabHelper();
        if (iabHelper != null) {
            iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
