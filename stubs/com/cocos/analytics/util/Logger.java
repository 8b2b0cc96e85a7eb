/* Stand-in for the Cocos Analytics SDK's logger, written for this project: writes to the Android log. */
package com.cocos.analytics.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "CocosAnalytics";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }
}
