/*
 * Stand-in for the Cocos Analytics SDK's agent, written for this project (the SDK is not served by any
 * registry). It holds the application context once a caller has initialised it.
 */
package com.cocos.analytics;

import android.content.Context;

public class CAAgent {
    private static CAAgent sInstance;
    private final Context mContext;

    private CAAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new CAAgent(context);
        }
    }

    public static synchronized boolean isInited() {
        return sInstance != null;
    }

    public static synchronized CAAgent sharedInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }
}
