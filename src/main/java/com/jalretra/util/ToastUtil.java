package com.jalretra.util;

import android.widget.Toast;

import com.jalretra.base.BaseApp;

public class ToastUtil {

    /**
     * Shows a short toast on the application context, so it needs no activity.
     */
    public static void toastMsg(String msg) {
        Toast.makeText(BaseApp.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
