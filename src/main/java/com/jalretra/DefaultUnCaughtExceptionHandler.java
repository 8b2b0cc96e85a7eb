/*
 * Handles any uncaught exception by logging it and printing its stack trace, then asks DefaultApp
 * to shut the app down.
 */
package com.jalretra;

import com.jalretra.util.Log;

public class DefaultUnCaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
    static final String TAG = "DefaultUnCaughtExceptionHandler";

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        Log.e(TAG, "catch exception kill app");
        ex.printStackTrace();

        DefaultApp.getInstance().safeKillApp();
    }
}
